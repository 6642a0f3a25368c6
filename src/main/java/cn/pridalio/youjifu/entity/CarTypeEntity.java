/*
 * Empty class with no fields or methods; instances carry no data.
 */
package cn.pridalio.youjifu.entity;

public class CarTypeEntity {

}
