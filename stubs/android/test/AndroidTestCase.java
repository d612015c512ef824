/*
 * Stand-in for android.test.AndroidTestCase, which android-all lacks: only the base class that
 * TestJson extends, so that JUnit runs TestJson as a plain TestCase. Compiled with the tests alone.
 */
package android.test;

import junit.framework.TestCase;

public abstract class AndroidTestCase extends TestCase {
}
