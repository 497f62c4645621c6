package rallevel;

/**
 * A screen that loads its resources when SplashScreen hands over to it.
 */
public interface LateLoad {
    void LoadResources();
}
