/*
 * IOException subtype that only passes its message to IOException.
 */
package cn.pridalio.youjifu.util.base64;

import java.io.IOException;

public
class CEFormatException extends IOException {

    public CEFormatException (String s) {
        super (s);
    }
}
