/*
 * Replacement for the string helper of the Alibaba network SDK that ships inside Umeng push (not
 * served on its own).
 */
package anet.channel.util;

public class StringUtils {
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
