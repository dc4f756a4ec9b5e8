package ads;

import java.util.List;

/**
 * Gets the promoted apps (AdItem) once they are loaded.
 */
public interface AdLoadListener {

    void onLoaded(List adList);
}
