/*
 * Checks that mapping a Java class to its Kotlin class and back to an object type gives Integer
 * for int and Boolean for boolean, and String for String.
 */
package app.reflect;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JvmClassMappingTest {

    @Test
    public void primitiveClassGivesItsBoxAndOthersStay() {
        assertEquals(Integer.class, JvmClassMappingKt.getJavaObjectType(JvmClassMappingKt.getKotlin(int.class)));
        assertEquals(Boolean.class, JvmClassMappingKt.getJavaObjectType(JvmClassMappingKt.getKotlin(boolean.class)));
        assertEquals(String.class, JvmClassMappingKt.getJavaObjectType(JvmClassMappingKt.getKotlin(String.class)));
    }
}
