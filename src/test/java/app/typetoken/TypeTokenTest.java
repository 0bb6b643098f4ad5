/*
 * Checks how TypeToken tokens compare and how they may be created. A token captured from an
 * anonymous subclass equals one built with of from the same parameterized type, with the same hash
 * code and string form. The raw List token is not equal to it.
 */
package app.typetoken;

import static org.junit.Assert.*;

import com.google.gson.internal.$Gson$Types;
import java.util.List;
import org.junit.Test;

public class TypeTokenTest {
    @Test
    public void subclassAndOfOfTheSameTypeAreEqual() {
        TypeToken<List<String>> token = new TypeToken<List<String>>() {};
        TypeToken<?> of = TypeToken.of($Gson$Types.newParameterizedTypeWithOwner(null, List.class, String.class));
        assertEquals(token, of);
        assertEquals(token.hashCode(), of.hashCode());
        assertEquals("java.util.List<java.lang.String>", of.toString());
        assertEquals(List.class, token.getRawType());
        assertNotEquals(token, TypeToken.get(List.class));
    }

    @Test
    public void rawOrIndirectSubclassIsRefused() {
        try {
            // A raw anonymous subclass has no type argument to capture, and the next block shows
            // that a subclass of a subclass is refused even when it has a type argument.
            new TypeToken() {};
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().startsWith("TypeToken must be created with a type argument"));
        }
        class Named<T> extends TypeToken<T> {}
        try {
            new Named<String>() {};
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Must only create direct subclasses of TypeToken", e.getMessage());
        }
    }
}
