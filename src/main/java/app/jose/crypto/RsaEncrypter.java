/*
 * Encrypts JWE content for an RSA public key. A content encryption key is obtained from getCEK for
 * the header's enc, wrapped with RSA according to alg, Base64Url-encoded, and passed along with
 * the CEK to UriFetcherFactory.encrypt. RSA1_5 and RSA-OAEP build a Cipher here, using the JCA
 * context's provider when one is set and the default lookup otherwise. RSA-OAEP-256, -384 and -512
 * delegate to CryptoUtils.encryptRsaOaep with the matching hash size. A missing or unlisted alg
 * throws JoseException.
 */
package app.jose.crypto;

import jose.EncryptedParts;
import jose.JoseException;
import jose.JweAlgorithm;
import jose.JweEncrypter;
import jose.JweHeader;

import joseimpl.CryptoUtils;
import joseimpl.SwitchingProvider;
import joseimpl.UriFetcherFactory;

import encoding.Base64Url;

import java.security.InvalidKeyException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;

public final class RsaEncrypter extends SwitchingProvider implements JweEncrypter {
    public final RSAPublicKey publicKey;

    public RsaEncrypter(RSAPublicKey publicKey) {
        // Registers the supported key algorithms and content encryption methods with
        // SwitchingProvider; the third argument is left null.
        super(SwitchingProvider.SUPPORTED_ALGORITHMS, UriFetcherFactory.SUPPORTED_ENCRYPTION_METHODS, null);
        this.publicKey = publicKey;
    }

    @Override // JweEncrypter
    public final EncryptedParts encrypt(JweHeader header, byte[] clearText, byte[] aad) throws JoseException {
        JweAlgorithm alg = (JweAlgorithm) header.algorithm;
        if (alg == null) {
            throw new JoseException("The algorithm \"alg\" header parameter must not be null");
        }
        // One CEK serves both the RSA wrap and the content encryption, so it is fetched once
        // before branching on alg.
        SecretKey cek = getCEK(header.encryptionMethod);
        RSAPublicKey publicKey = this.publicKey;
        Base64Url encryptedKey;
        if (alg.equals(JweAlgorithm.RSA1_5)) {
            Provider provider = getJweJcaContext().provider;
            byte[] wrappedKey;
            try {
                Cipher cipher;
                if (provider == null) {
                    cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                } else {
                    cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", provider);
                }
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                // PKCS#1 v1.5 encrypts the raw key bytes, and IllegalBlockSizeException here means
                // they do not fit the key's modulus, which is reported as a key that is too short.
                wrappedKey = cipher.doFinal(cek.getEncoded());
            } catch (IllegalBlockSizeException e) {
                throw new JoseException("RSA block size exception: The RSA key is too short, use a longer one", e);
            } catch (Exception e) {
                throw new JoseException("Couldn't encrypt Content Encryption Key (CEK): " + e.getMessage(), e);
            }
            encryptedKey = Base64Url.encode(wrappedKey);
        } else if (alg.equals(JweAlgorithm.RSA_OAEP)) {
            Provider provider = getJweJcaContext().provider;
            byte[] wrappedKey;
            try {
                Cipher cipher;
                if (provider == null) {
                    cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
                } else {
                    cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding", provider);
                }
                // OAEP uses WRAP_MODE with a fresh SecureRandom and wraps the SecretKey object
                // itself rather than its encoded bytes.
                cipher.init(Cipher.WRAP_MODE, publicKey, new SecureRandom());
                wrappedKey = cipher.wrap(cek);
            } catch (InvalidKeyException e) {
                throw new JoseException("RSA block size exception: The RSA key is too short, try a longer one", e);
            } catch (Exception e) {
                throw new JoseException(e.getMessage(), e);
            }
            encryptedKey = Base64Url.encode(wrappedKey);
        } else if (alg.equals(JweAlgorithm.RSA_OAEP_256)) {
            encryptedKey = Base64Url.encode(CryptoUtils.encryptRsaOaep(publicKey, cek, 256, getJweJcaContext().provider));
        } else if (alg.equals(JweAlgorithm.RSA_OAEP_384)) {
            encryptedKey = Base64Url.encode(CryptoUtils.encryptRsaOaep(publicKey, cek, 384, getJweJcaContext().provider));
        } else {
            // RSA-OAEP-512 is the last accepted value; anything else produces an error listing
            // SwitchingProvider.SUPPORTED_ALGORITHMS.
            if (!alg.equals(JweAlgorithm.RSA_OAEP_512)) {
                throw new JoseException(CryptoUtils.unsupportedJweAlgorithm(alg, SwitchingProvider.SUPPORTED_ALGORITHMS));
            }
            encryptedKey = Base64Url.encode(CryptoUtils.encryptRsaOaep(publicKey, cek, 512, getJweJcaContext().provider));
        }
        // The encrypted key travels with the output parts, so a holder of the matching private key
        // can recover the CEK.
        return UriFetcherFactory.encrypt(header, clearText, aad, cek, encryptedKey, getJweJcaContext());
    }
}
