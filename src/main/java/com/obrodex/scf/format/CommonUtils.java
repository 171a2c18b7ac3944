/*
 * Gathers stateless helpers for package and metadata lookups, number and date formatting, masking
 * of card and phone numbers, and mapping status and unit codes to labels. Several methods are thin
 * wrappers. For example, formatAmountString and parseAmount parse text to a double, fall back to 0
 * on failure, and hand off to formatSignedAmount. Date helpers always use Locale.CHINESE. Lookup
 * failures are swallowed and become -1, null, an empty string or a default.
 */
package com.obrodex.scf.format;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

    /**
     * Returns 0 only for status 30, and 1 for every other value.
     */
    public static int investFlag(int status) {
        return 30 != status ? 1 : 0;
    }

    /**
     * Maps a 0–100 value to a level from 1 to 5, and reverse turns it into 6 minus the level. For
     * example, 90 gives 5 (or 1 reversed), and 50 gives 3 either way. Values below 21, above 100,
     * or negative all fall to level 1.
     */
    public static int progressLevel(int progress, boolean reverse) {
        int level;
        if (progress <= 100 && progress >= 86) {
            level = 5;
        } else if (progress <= 85 && progress >= 71) {
            level = 4;
        } else if (progress <= 70 && progress >= 46) {
            level = 3;
        } else if (progress <= 45 && progress >= 21) {
            level = 2;
        } else {
            level = 1;
        }
        return reverse ? 6 - level : level;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        return -1;
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Returns null when the package isn't found, so callers must check the result.
     */
    public static ApplicationInfo getAppInfo(Context context, int flags) {
        ApplicationInfo appInfo = null;
        try {
            appInfo =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), flags);

        } catch (PackageManager.NameNotFoundException e) {
        }

        return appInfo;
    }

    public static String formatAmount(double amount) {
        return formatSignedAmount(amount, false);
    }

    public static String formatDecimal(double amount, int minFractionDigits, int maxFractionDigits) {
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMinimumFractionDigits(minFractionDigits);
        decimalFormat.setMaximumFractionDigits(maxFractionDigits);
        return decimalFormat.format(amount);
    }

    /**
     * Values with magnitude above 1 get thousands grouping, so 1234.5 becomes "1,234.50". Smaller
     * values use "0.00" so that 0.5 becomes "0.50"; the grouped pattern would drop the leading
     * zero.
     */
    public static String formatSignedAmount(double amount, boolean signed) {
        String pattern;
        if (Math.abs(amount) > 1) {
            pattern = "###,###.00";
        } else {
            pattern = "0.00";
        }

        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        if (signed) {
            decimalFormat.setPositivePrefix("+");
            decimalFormat.setNegativePrefix("-");
        }

        return decimalFormat.format(amount);
    }

    public static String formatTime(long time, String pattern) {
        // An empty or null pattern falls back to a compact year-to-second timestamp.
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyyMMddHHmmss";
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINESE);
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }

    /**
     * Returns "unknown" when the app info or its metadata bundle is null, because the
     * NullPointerException is caught.
     */
    public static String getMetaDataValue(Context context, String key) {
        String value = "unknown";
        try {
            value = getAppInfo(context, PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (NullPointerException e) {

        }
        return value;
    }

    public static String formatAmountString(String amountStr) {
        return parseAmount(amountStr, false);
    }

    public static String formatWithPattern(String pattern, double amount) {
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        return decimalFormat.format(amount);
    }

    public static String repeat(String str, int rep) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < rep; ++i) {
            builder.append(str);
        }

        return builder.toString();
    }

    public static String formatDateString(String dateStr, String inputPattern, String outputPattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(outputPattern, Locale.CHINESE);
        Date date = parseDate(dateStr, inputPattern);
        return date == null ? "" : simpleDateFormat.format(date);
    }

    /**
     * Null or unparseable text is treated as 0, so it formats as "0.00", or "+0.00" when signed.
     */
    public static String parseAmount(String amount, boolean signed) {
        double amountDouble = 0;
        try {
            amountDouble = Double.parseDouble(amount);
        } catch (Exception e) {

        }

        return formatSignedAmount(amountDouble, signed);
    }

    /**
     * Returns null instead of throwing when the text doesn't match the pattern.
     */
    public static Date parseDate(String dateStr, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINESE);
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {

        }
        return date;
    }

    /**
     * Treats the argument as milliseconds and divides by 1000 first. Returns hours, minutes and
     * seconds, with whole days folded into the hours. For example, 90061000 gives 90061 seconds,
     * which is 1 day with 3661 left over, so the result is {25, 1, 1}.
     */
    public static int[] toHms(long seconds) {
        seconds = seconds / 1000;
        long remains = seconds;
        long days = remains / (60 * 60 * 24);
        remains -= days * 60 * 60 * 24;
        long hours = remains / (60 * 60);
        remains -= hours * 60 * 60;
        long mins = remains / 60;
        remains -= mins * 60;
        long secs = remains;

        return new int[]{(int) (hours + days * 24), (int) mins, (int) secs};
    }

    public static String formatThousands(double amount) {
        return formatWithPattern("###,###", amount);
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    public static String formatThousandsString(String numStr) {
        double amount = 0;
        try {
            amount = Double.parseDouble(numStr);
        } catch (Exception e) {

        }
        return formatThousands(amount);
    }

    public static void installApk(Context context, String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static boolean isPreRelease(int status) {
        return 32 == status;
    }

    /**
     * Codes 60, 80 and 85 share one label, and any code not listed gives an empty string.
     */
    public static String getStatusLabel(int statusCode) {
        String label;
        switch (statusCode) {
            case 32:
                label = "预发布";
                break;

            case 30:
                label = "立即投资";
                break;

            case 90:
                label = "还款中";
                break;

            case 100:
                label = "已完成";
                break;

            case 80:
                label = "已满标";
                break;

            case 85:
                label = "已满标";
                break;

            case 60:
                label = "已满标";
                break;

            default:
                label = "";
        }
        return label;
    }

    public static String nullToEmpty(String data) {
        if (data == null) {
            return "";
        }
        return data;
    }

    /**
     * Only codes 1, 2 and 4 have units; any other code, including 3, gives an empty string.
     */
    public static String getPeriodUnit(int unitCode) {
        String unit;
        switch (unitCode) {
            case 1:
                unit = "天";
                break;

            case 2:
                unit = "月";
                break;

            case 4:
                unit = "年";
                break;

            default:
                unit = "";
                break;
        }
        return unit;
    }

    /**
     * Strings of 10 characters or fewer come back unchanged. Longer ones keep the first 3 and last
     * 4 characters and star the rest, with a space after the first three stars. A 16-digit number
     * becomes 3 digits, "*** ******", then 4 digits.
     */
    public static String maskBankCard(String bankCard) {
        if (bankCard == null) {
            bankCard = "";
        }

        int length = bankCard.length();
        if (length > 10) {
            bankCard = "" +
                    bankCard.substring(0, 3) +
                    repeat("*", 3) + " " +
                    repeat("*", length - 10) +
                    bankCard.substring(length - 4, length);
        }

        return bankCard;
    }

    /**
     * Strings of 7 characters or fewer come back unchanged. Longer ones keep the first 3
     * characters and everything from index 7 on, so "13812345678" becomes "138 **** 5678".
     */
    public static String maskPhone(String mobile) {
        if (mobile == null) {
            mobile = "";
        }

        if (mobile.length() > 7) {
            mobile = "" +
                    mobile.substring(0, 3) +
                    " **** " +
                    mobile.substring(7, mobile.length());
        }

        return mobile;
    }

    /**
     * Inserts a space after every four characters. It also stars each non-space character from
     * index 4 up to the last four characters of the growing builder. For example, a 16-digit
     * number becomes its first 4 digits, "**** ****", then its last 4.
     */
    public static String formatCardNumber(String cardNumber) {

        if (cardNumber == null) {
            cardNumber = "";
        }

        int level = 0;
        int threshold = 4;

        StringBuilder builder = new StringBuilder(cardNumber);

        for (int i = 0; i < builder.length(); i++) {
            // The space goes in at i and pushes the current character one place right. Level
            // therefore resets to 0, and the pushed character is counted on the next pass.
            if (level == threshold) {
                builder.insert(i, " ");
                level = 0;
            } else {
                level += 1;
            }

            if (i >= 4 && i < builder.length() - 4) {
                if (builder.charAt(i) != ' ') {
                    builder.replace(i, i + 1, "*");
                }
            }
        }

        return builder.toString();
    }

    /**
     * Returns the whole string when it has fewer than four characters, and an empty string for
     * null.
     */
    public static String lastFour(String data) {
        if (data == null) {
            data = "";
        }

        int last = 0;
        if (data.length() - 4 >= 0) {
            last = data.length() - 4;
        }

        return data.substring(last);
    }

}
