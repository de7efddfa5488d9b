// Part of the stand-in for the app's server: time text as the replies carry it.
package stubserver;

class CommonTime {
    static String minutes(long ms) {
        long min = ms / 60000;
        return min + "分" + (ms / 1000 % 60) + "秒";
    }
}
