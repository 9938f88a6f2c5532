/*
 * Formats a past timestamp as a Chinese relative label and a count as a compact Chinese-style
 * abbreviation; the day buckets are measured from local midnight, which getTodayStartMillis
 * computes.
 */
package app.common;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;

public class FormatUtils {


    public static String formatRelativeTime(final long createTimeMills) {
        long currentMills = System.currentTimeMillis();
        long diffMills = currentMills - createTimeMills;

        // Any difference under one second, including a future time that gives a negative
        // difference, gets the just-now label.
        if (diffMills < 1000) {
            return "刚刚";
        } else if (diffMills < 1000 * 60) {
            return String.format(Locale.getDefault(), "%d秒前", diffMills / 1000);
        } else if (diffMills < 1000 * 60 * 60) {
            return String.format(Locale.getDefault(), "%d分钟前", diffMills / (1000 * 60));
        } else {
            // Beyond an hour: a time after local midnight shows today plus HH:MM, one within the
            // 24 hours before midnight shows yesterday plus HH:MM, and anything older shows
            // yyyy-MM-dd.
            long todayStartMills = getTodayStartMillis();
            if (createTimeMills >= todayStartMills) {
                return String.format("今天%tR", createTimeMills);
            } else if (createTimeMills >= todayStartMills - 1000 * 60 * 60 * 24) {
                return String.format("昨天%tR", createTimeMills);
            } else {
                return String.format("%tF", createTimeMills);
            }
        }
    }

    private static long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 格式化数量，称为易看的数字
     *
     * @param count 数量
     */
    public static String formatCount(int count) {
        // Example: 12345 gives 1.2345, which "##.#" formats to "1.2w"; 1234567 uses integer
        // division, giving "123w"; 123456789 gives "1.2亿". Counts below 10000, negatives included,
        // print unchanged.
        if (count > 9999 && count <= 999999) {
            String number = new DecimalFormat("##.#").format(((float) count / (float) 10000));
            return  number + "w";
        } else if (count > 999999 && count <= 99999999) {
            return (count / 10000) + "w";
        } else if (count > 99999999) {
            String number = new DecimalFormat("##.#").format(((float) count / (float) 100000000));
            return number + "亿";
        } else {
            return count + "";
        }
    }

}
