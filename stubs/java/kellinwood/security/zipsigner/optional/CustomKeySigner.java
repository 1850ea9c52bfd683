/*
 * Stand-in for zipsigner's optional CustomKeySigner (kellinwood.security.zipsigner.optional):
 * signs with a key taken from a keystore file. This stand-in opens the keystore with the
 * platform's KeyStore (the default type, then JKS, PKCS12, BKS), takes the key and certificate of
 * the alias and hands the signing to ZipSigner's apksig hand-off. Not the zipsigner library;
 * written from this project's calls.
 */
package kellinwood.security.zipsigner.optional;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import kellinwood.security.zipsigner.ZipSigner;

public class CustomKeySigner {
    private CustomKeySigner() {
    }

    public static void signZip(ZipSigner zipSigner, String keystorePath, char[] keystorePw, String certAlias,
                               char[] certPw, String signatureAlgorithm, String inputZipFilename,
                               String outputZipFilename) throws IOException, GeneralSecurityException {
        KeyStore keyStore = load(keystorePath, keystorePw);
        Key key = keyStore.getKey(certAlias, certPw);
        Certificate cert = keyStore.getCertificate(certAlias);
        if (!(key instanceof PrivateKey) || !(cert instanceof X509Certificate)) {
            throw new UnrecoverableKeyException("no private key and X.509 certificate for alias " + certAlias);
        }
        zipSigner.sign((PrivateKey) key, (X509Certificate) cert, signatureAlgorithm,
                inputZipFilename, outputZipFilename);
    }

    private static KeyStore load(String path, char[] password) throws IOException, GeneralSecurityException {
        Exception first = null;
        for (String type : new String[]{KeyStore.getDefaultType(), "JKS", "PKCS12", "BKS"}) {
            KeyStore ks;
            try {
                ks = KeyStore.getInstance(type);
            } catch (KeyStoreException e) {
                continue;
            }
            try (InputStream in = new FileInputStream(path)) {
                ks.load(in, password);
                return ks;
            } catch (IOException | GeneralSecurityException e) {
                if (first == null) {
                    first = e;
                }
            }
        }
        if (first instanceof IOException) {
            throw (IOException) first;
        }
        if (first instanceof GeneralSecurityException) {
            throw (GeneralSecurityException) first;
        }
        throw new KeyStoreException("no keystore type to open " + path);
    }
}
