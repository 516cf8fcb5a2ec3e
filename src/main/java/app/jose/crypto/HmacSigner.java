/*
 * Verifies JWS HMAC signatures with the secret key held by DoNotDisturbListener. When the key has
 * an encoded form, verify first checks its bit length against the minimum for the header's alg. It
 * then runs the header through criticalHeaders and maps alg to a JCA HMAC name. Finally it
 * recomputes the HMAC over the signing input and compares it with the decoded signature. HS256,
 * HS384 and HS512 are accepted; any other alg throws JoseException.
 */
package app.jose.crypto;

import jose.JoseException;
import jose.JwsAlgorithm;
import jose.JwsHeader;
import jose.JwsVerifier;
import jose.KeyLengthException;

import joseimpl.CryptoUtils;
import joseimpl.DoNotDisturbListener;

import app.calllogs.TaggedWrapper;

import encoding.Base64Url;

import jca.JcaContext;

import java.util.Collections;
import java.util.Set;

import javax.crypto.SecretKey;

import util.CountryMapKt;

public final class HmacSigner extends DoNotDisturbListener implements JwsVerifier {
    public final TaggedWrapper criticalHeaders;

    public HmacSigner(SecretKey secretKey) throws KeyLengthException {
        super(secretKey);
        this.criticalHeaders = new TaggedWrapper(8);
        this.criticalHeaders.defExtension = Collections.EMPTY_SET;
    }

    @Override // JwsVerifier
    public final boolean verify(JwsHeader header, byte[] signingInput, Base64Url signature) throws JoseException {
        JwsAlgorithm alg = (JwsAlgorithm) header.algorithm;
        SecretKey key = this.secretKey;
        if (key != null) {
            Set jcaAlgs = DoNotDisturbListener.SUPPORTED_ALGORITHMS;
            // The length check runs only when getEncoded returns bytes; with null it is skipped,
            // and the header check and HMAC comparison still follow.
            if (key.getEncoded() != null) {
                int minBitLength = 0;
                if (JwsAlgorithm.HS256.equals(alg)) {
                    minBitLength = 256;
                } else if (JwsAlgorithm.HS384.equals(alg)) {
                    minBitLength = 384;
                } else if (JwsAlgorithm.HS512.equals(alg)) {
                    minBitLength = 512;
                } else {
                    throw new JoseException(CryptoUtils.unsupportedJwsAlgorithm(alg, jcaAlgs));
                }
                SecretKey secretKey = this.secretKey;
                if (secretKey == null) {
                    throw new IllegalStateException("Unexpected state");
                }
                byte[] rawHmacKey = secretKey.getEncoded();
                int length = CountryMapKt.bitLength(rawHmacKey);
                // Example: HS384 with a 256-bit key gives 256 < 384, so KeyLengthException is
                // thrown before any HMAC is computed.
                if (length < minBitLength) {
                    throw new KeyLengthException("The secret length for " + alg + " must be at least " + minBitLength + " bits");
                }
            }
            // A header rejected by criticalHeaders makes verification return false rather than
            // throw.
            if (!this.criticalHeaders.isSupportedEncoding(header)) {
                return false;
            }
            String jcaAlg = null;
            JwsAlgorithm alg2 = (JwsAlgorithm) header.algorithm;
            if (alg2.equals(JwsAlgorithm.HS256)) {
                jcaAlg = "HMACSHA256";
            } else if (alg2.equals(JwsAlgorithm.HS384)) {
                jcaAlg = "HMACSHA384";
            } else if (alg2.equals(JwsAlgorithm.HS512)) {
                jcaAlg = "HMACSHA512";
            } else {
                throw new JoseException(CryptoUtils.unsupportedJwsAlgorithm(alg2, jcaAlgs));
            }
            SecretKey secretKey2 = this.secretKey;
            if (secretKey2 == null) {
                throw new IllegalStateException("Unexpected state");
            }
            byte[] expectedHmac = CryptoUtils.computeHmac(jcaAlg, secretKey2, signingInput, ((JcaContext) this.jcaContext).provider);
            byte[] actualHmac = signature.decode();
            // The result is whatever CountryMapKt.areEqual reports for the recomputed bytes
            // against the decoded signature bytes.
            return CountryMapKt.areEqual(expectedHmac, actualHmac);
        }
        // Reached only when the instance holds no secret key.
        throw new IllegalStateException("Unexpected state");
    }
}
