package cn.dalroro.university.router;

import com.evmeto.lib.dyrouter.api.DYRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The module router that the Application initialises resolves every provider it lists. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /** The provider interfaces named in DYRouter.initCache (read from its source so that none is left out). */
    private static List<String> routedInterfaces() throws Exception {
        String src = new String(Files.readAllBytes(Paths.get("src/main/java/com/evmeto/lib/dyrouter/api/DYRouter.java")), "UTF-8");
        Matcher m = Pattern.compile("addNameRoute\\(\"([^\"]+)\", \\(Class").matcher(src);
        List<String> out = new ArrayList<>();
        while (m.find()) {
            out.add(m.group(1));
        }
        return out;
    }

    @Test
    public void everyRouteResolvesToItsProvider() throws Exception {
        assertTrue("the Application ran DYRouter.init", DYRouter.hasInit);
        List<String> names = routedInterfaces();
        assertTrue(names.size() >= 23);
        for (String name : names) {
            Class<?> service = Class.forName(name);
            Object provider = DYRouter.getInstance().navigation(service);
            assertNotNull(name, provider);
            assertTrue(name + " -> " + provider.getClass(), service.isInstance(provider));
        }
        Object message = DYRouter.getInstance().navigation(Class.forName("com.dranorex.api.usercenter.IMessageProvider"));
        assertTrue(message.getClass().getName().endsWith("MessageCenterProvider"));
        // one provider instance per class: both comment routes give the same object
        assertSame(DYRouter.getInstance().navigation(Class.forName("com.evmeto.commentbridge.router.ICommentNetProvider")),
                DYRouter.getInstance().navigation(Class.forName("com.evmeto.commentbridge.router.ICommentProvider")));
        // an interface with no route gives null
        assertNull(DYRouter.getInstance().navigation(Runnable.class));
    }
}
