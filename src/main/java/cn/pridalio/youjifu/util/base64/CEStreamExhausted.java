/*
 * IOException subtype with no fields or constructors of its own.
 */
package cn.pridalio.youjifu.util.base64;

import java.io.IOException;

public
class CEStreamExhausted extends IOException {

}
