/*
 * Process-wide broadcaster of user-data events. A lazily created singleton keeps a list of
 * OnUserDataChangeListener objects, and each public event method loops over that list, calling the
 * matching callback synchronously on the caller's thread in registration order. Listeners stay in
 * the list until removeOnStateChangeListener is called for them.
 */
package com.dravaro.gulgram.ui.today.live;

import com.dravaro.gulgram.ui.today.data.PostModel;

import java.util.ArrayList;
import java.util.List;

public class UserDataStateManager {

    private static UserDataStateManager instance;
    private final List<OnUserDataChangeListener> listeners = new ArrayList<>();
    private UserDataStateManager() {}
    /**
     * Only instance creation is synchronized; the add, remove and event methods use the plain
     * ArrayList without locking.
     */
    public static synchronized UserDataStateManager getInstance() {
        if (instance == null) {
            instance = new UserDataStateManager();
        }
        return instance;
    }

    /**
     * contains uses equals, so registering the same listener twice keeps one entry and it receives
     * each event once.
     */
    public void addOnStateChangeListener(OnUserDataChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnStateChangeListener(OnUserDataChangeListener listener) {
        listeners.remove(listener);
    }

    public void changeUsersPost(PostModel post) {
        // The for-each iterator throws ConcurrentModificationException if a callback adds or
        // removes a listener during this loop; the same holds for every event method below.
        for (OnUserDataChangeListener listener : listeners) {
            listener.onChangeUsersPost(post);
        }
    }

    public void changeUserName(String name) {
        for (OnUserDataChangeListener listener : listeners) {
            listener.onChangeName(name);
        }
    }

    public void addPost(PostModel todayPostModel) {
        for (OnUserDataChangeListener listener : listeners) {
            listener.onAddPost(todayPostModel);
        }
    }

    public void deletePost(PostModel todayPostModel) {
        for (OnUserDataChangeListener listener : listeners) {
            listener.onDeletePost(todayPostModel);
        }
    }

    public void addBookMark(PostModel postModel) {
        for (OnUserDataChangeListener listener : listeners) {
            listener.onAddBookMark(postModel);
        }
    }

    public void deleteBookMark(PostModel postModel) {
        for (OnUserDataChangeListener listener : listeners) {
            listener.onDeleteBookMark(postModel);
        }
    }

    public void changeAge() {
        for (OnUserDataChangeListener listener : listeners) {
            listener.onChangeAge();
        }
    }

    public void changeUserModel() {
        for (OnUserDataChangeListener listener : listeners) {
            listener.onChangeUserModel();
        }
    }
}
