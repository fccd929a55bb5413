/*
 * Each method casts delegate to the type it needs, so a method works only with the matching
 * constructor. randomBytes needs the SecureRandom-and-entropy constructor, and
 * matchesNationalNumber needs the no-argument one. The other constructors store a Digest, a List
 * or a new MerchantSearchClient, which no method here reads.
 */
package taldevex;

import androidx.fragment.app.FragmentActivity;

import com.google.i18n.phonenumbers.Phonemetadata;

import java.security.SecureRandom;
import java.util.List;
import java.util.regex.Matcher;

import reporting.ErrorReporter;

import org.bouncycastle.crypto.Digest;

import org.bouncycastle.crypto.digests.SHA256Digest;

import org.bouncycastle.crypto.prng.SP800SecureRandom;

import org.bouncycastle.crypto.prng.SP800SecureRandomBuilder;

/*
 * Holds a single delegate whose type depends on the constructor used.
 */
public final class SecureRandomAdapter {
  public Object delegate;


  public SecureRandomAdapter(Digest digest) {
    delegate = digest;
  }

  /**
   * Builds a SHA-256 hash DRBG from parent without prediction resistance, using a 32-byte nonce
   * drawn from parent and a copy of entropy as the personalization string.
   */
  public SecureRandomAdapter(SecureRandom parent, byte[] entropy) {
    byte[] nonce = new byte[32];
    parent.nextBytes(nonce);

    delegate = new SP800SecureRandomBuilder(parent, false)
        .setPersonalizationString(org.bouncycastle.util.Arrays.clone(entropy)).buildHash(new SHA256Digest(), nonce, false);
  }

  public final byte[] randomBytes(int amount) {
    byte[] bytes = new byte[amount];
    // Throws ClassCastException unless the SecureRandom constructor was used.
    SP800SecureRandom _delegate =(SP800SecureRandom) delegate;
    _delegate.nextBytes(bytes);
    return bytes;
  }

  public final boolean matchesNationalNumber(CharSequence sequence, Phonemetadata.PhoneNumberDesc desc) {
    String nationalNumberPattern = desc.getNationalNumberPattern();
    // An empty pattern matches no number.
    if (nationalNumberPattern.length() == 0) {
      return false;
    }
    Matcher nationalNumberMatcher = ((com.google.i18n.phonenumbers.internal.RegexCache)delegate).getPatternForRegex(nationalNumberPattern).matcher(sequence);
    // The matches call after lookingAt means the whole sequence must match the pattern, not just
    // its start.
    return nationalNumberMatcher.lookingAt() ? nationalNumberMatcher.matches() : false;
  }

  public SecureRandomAdapter(List list) {
    delegate = list;
  }

  public SecureRandomAdapter(FragmentActivity activity, ErrorReporter reporter) {
    delegate = new MerchantSearchClient(activity, reporter);
  }

  public SecureRandomAdapter() {
    // RegexCache keeps up to 100 compiled patterns for matchesNationalNumber.
    delegate = new com.google.i18n.phonenumbers.internal.RegexCache(100);
  }
}
