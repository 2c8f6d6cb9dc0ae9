// Stand-in for the Flutter embedding (io.flutter): no Dart VM; channels pass Java values directly and record what crosses them.
package io.flutter.embedding.engine.systemchannels;

import java.util.ArrayList;
import java.util.List;

/** Route changes sent to the Dart navigator, recorded in order. */
public class NavigationChannel {
    private final List<String> routes = new ArrayList<>();
    private String initialRoute;

    public void setInitialRoute(String route) {
        initialRoute = route;
    }

    public String getInitialRoute() {
        return initialRoute;
    }

    public synchronized void pushRoute(String route) {
        routes.add(route);
    }

    public synchronized void popRoute() {
        if (!routes.isEmpty()) {
            routes.remove(routes.size() - 1);
        }
    }

    public synchronized List<String> getRoutes() {
        return new ArrayList<>(routes);
    }
}
