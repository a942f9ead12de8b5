/*
 * Checks that JCETest.testEncryption returns true with default permissions and false once a
 * security manager refuses provider insertion.
 */
package com.pelreren.jcetest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.Permission;
import java.security.SecurityPermission;

import org.junit.Test;

public class JCETestTest {

    @Test
    public void findsJceSupport() {
        assertTrue(JCETest.testEncryption());
    }

    @Test
    public void refusedProviderGivesFalse() {
        // Every other permission passes unchecked, including the setSecurityManager permission the
        // finally block needs.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
                if (perm instanceof SecurityPermission && perm.getName().startsWith("insertProvider")) {
                    throw new SecurityException(perm.getName());
                }
            }
        });
        try {
            assertFalse(JCETest.testEncryption());
        } finally {
            // Removing the manager keeps the refusal from reaching later tests in the same JVM.
            System.setSecurityManager(null);
        }
    }
}
