/*
 * Checks whether the running JVM can do RSA key generation, certificate signing and CMS encryption
 * through Bouncy Castle. main runs testEncryption, prints the outcome and exits with its result.
 * testEncryption generates a 2048-bit RSA key pair, self-signs a certificate with it, then
 * encrypts a short text to that certificate with triple-DES, and any exception along the way turns
 * into false.
 */
package com.pelreren.jcetest;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.x509.X509V3CertificateGenerator;

public class JCETest {
    
    public static void main(String[] args) {
        boolean testResults = testEncryption();
        if (testResults) {
            System.out.println("Found required JCE support on this server.");
        } else {
            System.out.println("Could not find required JCE support on this server.");
        }
        // Exit status 0 means support was found and 1 means it was not, so scripts can check the
        // result without reading the output.
        System.exit(testResults ? 0 : 1);
    }
    
    public static boolean testEncryption() {
        
        try {
            
            // create CA keys
            Security.addProvider(new BouncyCastleProvider());
            // The provider is also registered globally above because the later generate call looks
            // it up by the name "BC".
            KeyPairGenerator kpGen = KeyPairGenerator.getInstance("RSA", new BouncyCastleProvider());
            kpGen.initialize(2048, new SecureRandom());
            KeyPair kp = kpGen.generateKeyPair();
            // Using one principal as both issuer and subject makes the certificate self-signed by
            // the same key pair.
            X500Principal reqPrincipal = new X500Principal("CN=Testing");
            
            // create a cert
            X509V3CertificateGenerator certGen = new X509V3CertificateGenerator();
            certGen.setSerialNumber(BigInteger.TEN);
            certGen.setIssuerDN(reqPrincipal);
            certGen.setSubjectDN(reqPrincipal);
            certGen.setNotBefore(new Date(System.currentTimeMillis()));
            // 100000 ms gives a validity window of about 100 seconds, long enough for this check
            // only.
            certGen.setNotAfter(new Date(System.currentTimeMillis() + 100000));
            certGen.setPublicKey(kp.getPublic());
            certGen.setSignatureAlgorithm("SHA256WithRSAEncryption");
            X509Certificate issuedCert  = certGen.generate(kp.getPrivate());            
            
            // encrypt text
            byte[] plainTextBytes = "This is an awesome test".getBytes("UTF-8");
            CMSEnvelopedDataGenerator  gen = new CMSEnvelopedDataGenerator();
            
            // add recipient
            gen.addKeyTransRecipient(issuedCert);
            
            // encrypt
            CMSEnvelopedData env = gen.generate(new CMSProcessableByteArray(plainTextBytes), CMSEnvelopedDataGenerator.DES_EDE3_CBC, "BC");
            
            if (env.getEncoded() != null) return true;
            
        } catch (Exception exp) { /* not printing, just return false */ }
        
        // Reached after any exception, or if the encoding came back null.
        return false;
    }
}
