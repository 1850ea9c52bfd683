/*
 * Stand-in for zipsigner's ZipSigner (kellinwood.security.zipsigner), which signs an APK/zip with
 * JAR (v1) signatures. This stand-in signs for real, handing the work to Google's apksig
 * (com.android.tools.build:apksig): META-INF/MANIFEST.MF, CERT.SF and CERT.RSA, v1 only as
 * zipsigner does. Key mode "auto-testkey" (the only one this project sets; "testkey" and the
 * default too) signs with a test key: an RSA key and self-signed certificate made once per
 * process, so two runs sign with different test keys. Not the zipsigner library; written from
 * this project's calls.
 */
package kellinwood.security.zipsigner;

import com.android.apksig.ApkSigner;
import com.android.apksig.apk.ApkFormatException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ZipSigner {
    private static final String SIGNER_NAME = "CERT";
    private static PrivateKey testKey;
    private static X509Certificate testCert;

    private String keymode = "testkey";

    public void setKeymode(String keymode) {
        // Any other mode throws here, while zipsigner also takes modes such as auto, auto-none,
        // media, platform, shared and none.
        if (!"auto-testkey".equals(keymode) && !"testkey".equals(keymode)) {
            throw new IllegalArgumentException("key mode not served by this stand-in: " + keymode);
        }
        this.keymode = keymode;
    }

    /** Signs inputZip with the test key into outputZip (SHA1withRSA, as zipsigner's test key). */
    public void signZip(String inputZip, String outputZip) throws IOException, GeneralSecurityException {
        synchronized (ZipSigner.class) {
            if (testKey == null) {
                makeTestKey();
            }
        }
        // keymode is never read, so every mode signs with the test key, while zipsigner's auto
        // modes first match the input's existing signature against its bundled keys.
        sign(testKey, testCert, "SHA1withRSA", inputZip, outputZip);
    }

    /**
     * The stand-in's hand-off to apksig, also used by optional.CustomKeySigner. sigAlg picks the
     * digest: SHA-1 for "SHA1with...", else SHA-256 (apksig's choice for min SDK 1 and 18).
     */
    public void sign(PrivateKey key, X509Certificate cert, String sigAlg, String inputZip, String outputZip)
            throws IOException, GeneralSecurityException {
        boolean sha1 = sigAlg != null && sigAlg.toUpperCase(Locale.ROOT).startsWith("SHA1");
        ApkSigner.SignerConfig signer = new ApkSigner.SignerConfig.Builder(
                SIGNER_NAME, key, Collections.singletonList(cert)).build();
        try {
            new ApkSigner.Builder(Collections.singletonList(signer))
                    .setInputApk(new File(inputZip))
                    .setOutputApk(new File(outputZip))
                    .setMinSdkVersion(sha1 ? 1 : 18)
                    .setV1SigningEnabled(true)
                    .setV2SigningEnabled(false)
                    .setV3SigningEnabled(false)
                    .setV4SigningEnabled(false)
                    .build()
                    .sign();
        } catch (ApkFormatException e) {
            throw new IOException("not a zip that can be signed: " + inputZip, e);
        }
    }

    /** An RSA 2048 key and a self-signed X.509 (v1) certificate for it, valid 20 years. */
    private static void makeTestKey() throws GeneralSecurityException {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair pair = gen.generateKeyPair();

        byte[] sha256WithRsa = der(0x30, cat(der(0x06, new byte[]{0x2A, (byte) 0x86, 0x48, (byte) 0x86,
                (byte) 0xF7, 0x0D, 0x01, 0x01, 0x0B}), der(0x05, new byte[0])));
        byte[] name = der(0x30, der(0x31, der(0x30, cat(der(0x06, new byte[]{0x55, 0x04, 0x03}),
                der(0x0C, "zipsigner stand-in test key".getBytes(StandardCharsets.UTF_8))))));
        Calendar from = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        from.add(Calendar.DAY_OF_MONTH, -1);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.YEAR, 20);
        byte[] serial = der(0x02, new BigInteger(63, new SecureRandom()).add(BigInteger.ONE).toByteArray());
        byte[] tbs = der(0x30, cat(serial, sha256WithRsa, name,
                der(0x30, cat(time(from.getTime()), time(to.getTime()))),
                name, pair.getPublic().getEncoded()));

        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(pair.getPrivate());
        s.update(tbs);
        byte[] sig = s.sign();
        byte[] bits = new byte[sig.length + 1];
        System.arraycopy(sig, 0, bits, 1, sig.length);
        byte[] cert = der(0x30, cat(tbs, sha256WithRsa, der(0x03, bits)));

        testCert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(cert));
        testKey = pair.getPrivate();
    }

    /** UTCTime before 2050, GeneralizedTime from then on (RFC 5280). */
    private static byte[] time(Date date) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTime(date);
        boolean utc = c.get(Calendar.YEAR) < 2050;
        SimpleDateFormat f = new SimpleDateFormat(utc ? "yyMMddHHmmss'Z'" : "yyyyMMddHHmmss'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return der(utc ? 0x17 : 0x18, f.format(date).getBytes(StandardCharsets.US_ASCII));
    }

    /** One DER element: tag, definite length, content. */
    private static byte[] der(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int len = content.length;
        if (len < 0x80) {
            out.write(len);
        } else {
            int bytes = len > 0xFFFF ? 3 : (len > 0xFF ? 2 : 1);
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) {
                out.write(len >> (8 * i));
            }
        }
        out.write(content, 0, len);
        return out.toByteArray();
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }
}
