/*
 * Resolves the main route chosen by AppRouter.init into a class; init must run first.
 */
package core.common.base.router;

import com.app.base.router.setup.AppRouter;

public final class Router {
    public static Class<?> mainActivityClass() {
        try {
            return Class.forName(AppRouter.mainRoute);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
