/*
 * Rejects null or empty input, then requires 11 digits starting with 1 and a second digit of 3, 4,
 * 5, 7 or 8, e.g. 13812345678 passes.
 */
package util.location;

import android.text.TextUtils;

public class PhoneNumberValidator {
    /**
     * 校验手机号输入是否正确
     * @param phoneNumber 输入的电话号码
     * @return 是否符合要求
     */
    public static boolean isValidPhone(String phoneNumber){
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }else {
            //判断手机号
            return phoneNumber.matches("[1][34578]\\d{9}");
        }
    }
}
