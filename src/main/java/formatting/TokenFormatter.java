package formatting;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PMitigationChannelEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;

/** Display, comparison and reference helpers for P2P contact tokens (phone, email, account). */
public final class TokenFormatter {

    private TokenFormatter() {
    }

    /** The digits of a phone number, without a leading US country code. */
    public static String normalizePhoneNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return "";
        }
        String digits = phoneNumber.replaceAll("[^0-9]", "");
        if (digits.length() == 11 && digits.startsWith("1")) {
            digits = digits.substring(1);
        }
        return digits;
    }

    /** Case-insensitive, trimmed equality; two empty or null values are the same. */
    public static boolean isSame(String first, String second) {
        String a = first == null ? "" : first.trim();
        String b = second == null ? "" : second.trim();
        return a.equalsIgnoreCase(b);
    }

    public static String buildTokenReference(String contactId, String tokenId) {
        if (tokenId == null) {
            return contactId;
        }
        return contactId + ":" + tokenId;
    }

    /** A ten-digit phone token reads (555) 123-4567; other tokens are shown as they are. */
    public static String formatToken(String token, P2PContactTokenTypeEnum type) {
        if (token == null || type != P2PContactTokenTypeEnum.PHONE_TOKEN) {
            return token;
        }
        String digits = normalizePhoneNumber(token);
        if (digits.length() != 10) {
            return token;
        }
        return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
    }

    public static String format(String token, P2PContactTokenTypeEnum type) {
        return formatToken(token, type);
    }

    /** Whether the user's held payments can be resolved in the app rather than by phone or on the web. */
    public static boolean canResolveOnMobile(P2PUserDataContainer user) {
        return user != null && P2PMitigationChannelEnum.MOBILE == user.getMitigationChannel();
    }
}
