/*
 * Checks TLS server certificate chains against a supplied KeyStore. It first asks trust managers
 * built from that store. If they reject the chain, it rebuilds the chain in leaf-to-root order by
 * issuer and subject names and checks it again. If the chain was already in that order, it accepts
 * once some certificate is in the store and every certificate before it is in date and signed by
 * the next. Client chains are not checked.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CustomTrustManager implements X509TrustManager {
    private final KeyStore trustStore;
    /**
     * Built by a factory initialised with trustStore; with a non-null store they trust its
     * entries.
     */
    private final TrustManager[] originalTrustManagers;

    public CustomTrustManager(KeyStore trustStore) throws NoSuchAlgorithmException, KeyStoreException {
        this.trustStore = trustStore;
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
        trustManagerFactory.init(trustStore);
        originalTrustManagers = trustManagerFactory.getTrustManagers();
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            // Every manager must accept, and each element is cast to X509TrustManager; the first
            // CertificateException jumps to the fallback.
            for (TrustManager trustManager : originalTrustManagers) {
                ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
            }
        } catch (CertificateException e) {
            // if we got here, need to try to validate the cert chain as a custom trust store
            try {
                X509Certificate[] oredered = reorderCertificateChain(chain);
                // A reordered chain is checked again from the top. Any failure of that retry is
                // caught below and replaced by the original exception.
                if(!Arrays.equals(chain, oredered)) {
                    checkServerTrusted(oredered, authType);
                }else {
                    // For [leaf, intermediate, root] with only the intermediate stored, i = 1
                    // passes once the leaf is in date and verified by the intermediate's key, and
                    // the intermediate is in date.
                    for (int i = 0; i < chain.length; i++) {
                        if (validateCert(oredered[i]) && isSignedChainUpTo(oredered, i)) {
                            return;
                        }
                    }
                    // Thrown inside the try, so the catch below logs it and rethrows the same
                    // exception.
                    throw e;
                }
            } catch(Exception e2) {
                e2.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
        // don't do anything for validating clients
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    private boolean validateCert(X509Certificate x509Certificate) throws KeyStoreException {
        return trustStore.getCertificateAlias(x509Certificate) != null;
    }

    /**
     * With end = 0 only the first certificate's dates are checked. A security failure returns
     * false instead of throwing.
     */
    private boolean isSignedChainUpTo(X509Certificate[] chain, int end) {
        try {
            for (int j = 0; j < end; j++) {
                chain[j].checkValidity();
                chain[j].verify(chain[j + 1].getPublicKey());
            }
            chain[end].checkValidity();
            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    /**
     * [leaf, root, intermediate] becomes [leaf, intermediate, root]: the root goes last, then each
     * certificate it issued fills backwards. Slots left when fewer certificates link stay null.
     */
    private X509Certificate[] reorderCertificateChain(X509Certificate[] oldChain) {
        X509Certificate[] newChain = new X509Certificate[oldChain.length];
        int chainPos = oldChain.length - 1;
        List<X509Certificate> oldChainList = Arrays.asList(oldChain);
        X509Certificate rootFinder = findRootCert(oldChainList);
        newChain[chainPos] = rootFinder;
        chainPos--;
        while ((rootFinder = findSignedCert(rootFinder, oldChainList)) != null) {
            newChain[chainPos] = rootFinder;
            chainPos--;
            if(chainPos < 0){
                break;
            }
        }
        return newChain;
    }

    /**
     * Picks the first certificate whose issuer name matches no subject in the list, or whose first
     * match is itself.
     */
    private X509Certificate findRootCert(List<X509Certificate> certificates) {
        X509Certificate rootCert = null;
        for (X509Certificate cert : certificates) {
            X509Certificate signer = findSigner(cert, certificates);
            if (signer == null || signer.equals(cert)) { // no signer present, or self-signed
                rootCert = cert;
                break;
            }
        }
        return rootCert;
    }

    /**
     * Certificates are linked here by names alone; signatures are checked later in
     * isSignedChainUpTo.
     */
    private X509Certificate findSignedCert(X509Certificate signingCert, List<X509Certificate> certificates) {
        X509Certificate signed = null;
        for (X509Certificate cert : certificates) {
            Principal signingCertSubjectDN = signingCert.getSubjectDN();
            Principal certIssuerDN = cert.getIssuerDN();
            if (certIssuerDN.equals(signingCertSubjectDN) && !cert.equals(signingCert)) {
                signed = cert;
                break;
            }
        }
        return signed;
    }

    private X509Certificate findSigner(X509Certificate signed, List<X509Certificate> certificates) {
        X509Certificate signer = null;
        for (X509Certificate cert : certificates) {
            Principal certSubjectDN = cert.getSubjectDN();
            Principal signedIssuerDN = signed.getIssuerDN();
            if (certSubjectDN.equals(signedIssuerDN)) {
                signer = cert;
                break;
            }
        }
        return signer;
    }

}
