/*
 * Encrypts JWE content with the secret key held by SecretKeyCryptoProvider, and accepts only the
 * DIR algorithm. A missing alg throws at once, and any other alg throws a JoseException built from
 * the provider's supported set. getKey() and getJweJcaContext() both come from the superclass, so
 * the constructor key is what reaches UriFetcherFactory.encrypt.
 */
package app.jose.crypto;

import jose.EncryptedParts;
import jose.JoseException;
import jose.JweAlgorithm;
import jose.JweEncrypter;
import jose.JweHeader;

import joseimpl.CryptoUtils;
import joseimpl.SecretKeyCryptoProvider;
import joseimpl.UriFetcherFactory;

import javax.crypto.SecretKey;

public class AesKeyWrapEncrypter extends SecretKeyCryptoProvider implements JweEncrypter {
    public AesKeyWrapEncrypter(SecretKey keyEncryptionKey) {
        super(keyEncryptionKey);
    }

    @Override // JweEncrypter
    public EncryptedParts encrypt(JweHeader header, byte[] clearText, byte[] aad) throws JoseException {
        JweAlgorithm alg = (JweAlgorithm) header.algorithm;
        if (alg == null) {
            throw new JoseException("The algorithm \"alg\" header parameter must not be null");
        }
        if (alg.equals(JweAlgorithm.DIR)) {
            // The shared key itself is the content encryption key, so there is no encrypted key.
            return UriFetcherFactory.encrypt(header, clearText, aad, getKey(), null, getJweJcaContext());
        }
        throw new JoseException(CryptoUtils.unsupportedJweAlgorithm(alg, SecretKeyCryptoProvider.SUPPORTED_ALGORITHMS));
    }
}
