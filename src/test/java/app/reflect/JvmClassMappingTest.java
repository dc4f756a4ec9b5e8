package app.reflect;

import static org.junit.Assert.assertEquals;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;

public class JvmClassMappingTest {

    @Test
    public void primitiveClassGivesItsBoxAndOthersStay() {
        assertEquals(Integer.class, JvmClassMappingKtKt.getJavaObjectType(JvmClassMappingKt.getKotlinClass(int.class)));
        assertEquals(Boolean.class, JvmClassMappingKtKt.getJavaObjectType(JvmClassMappingKt.getKotlinClass(boolean.class)));
        assertEquals(String.class, JvmClassMappingKtKt.getJavaObjectType(JvmClassMappingKt.getKotlinClass(String.class)));
    }
}
