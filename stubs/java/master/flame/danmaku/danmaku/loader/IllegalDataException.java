// Stands in for IllegalDataException of DanmakuFlameMaster (master.flame.danmaku), in the fork the app was built with, which no
// registry here serves: the loaded
// data can't be read.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {

    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}
