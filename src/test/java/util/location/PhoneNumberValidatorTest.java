/*
 * Checks PhoneNumberValidator.isValidPhone against one valid number and five inputs it must
 * reject.
 */
package util.location;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The member-invite rule: an 11-digit mobile number starting 13/14/15/17/18. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberValidatorTest {
  @Test
  public void acceptsOnlyElevenDigitMobileNumbers() {
    assertTrue(PhoneNumberValidator.isValidPhone("13812345678"));
    // A "12" prefix fails because the second digit must be 3, 4, 5, 7 or 8.
    assertFalse(PhoneNumberValidator.isValidPhone("12812345678"));
    assertFalse(PhoneNumberValidator.isValidPhone("1381234567"));
    assertFalse(PhoneNumberValidator.isValidPhone("a@b.com"));
    assertFalse(PhoneNumberValidator.isValidPhone(""));
    // A null input must return false rather than throw.
    assertFalse(PhoneNumberValidator.isValidPhone(null));
  }
}
