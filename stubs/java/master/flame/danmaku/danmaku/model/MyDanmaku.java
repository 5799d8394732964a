// Stands in for MyDanmaku of DanmakuFlameMaster (master.flame.danmaku), in the fork the app was built with, which no
// registry here serves: a barrage item with the
// sender's avatar URL and a live flag; two items with the same text and avatar are equal.
package master.flame.danmaku.danmaku.model;

public class MyDanmaku extends BaseDanmaku {

    public String headerUrl;
    public boolean isLive;

    public MyDanmaku(int type) {
        super(type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MyDanmaku)) {
            return false;
        }
        MyDanmaku other = (MyDanmaku) o;
        String text1 = text == null ? null : text.toString();
        String text2 = other.text == null ? null : other.text.toString();
        return (text1 == null ? text2 == null : text1.equals(text2))
                && (headerUrl == null ? other.headerUrl == null : headerUrl.equals(other.headerUrl));
    }

    @Override
    public int hashCode() {
        int result = text == null ? 0 : text.toString().hashCode();
        return 31 * result + (headerUrl == null ? 0 : headerUrl.hashCode());
    }
}
