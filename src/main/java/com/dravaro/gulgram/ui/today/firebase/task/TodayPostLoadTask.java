/*
 * Loads one page of posts from a Firestore query supplied by the caller, continuing after the last
 * document of the previous page when one is given. The supplied factory turns each document's data
 * into a post. The listener gets the posts with the page's last document as the next cursor, or
 * null when the query is missing or the read fails.
 */
package com.dravaro.gulgram.ui.today.firebase.task;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TodayPostLoadTask extends FirebaseTaskListenerBase<TodayPostLoadTaskResult> {
    public interface ModelFactory{
        PostModel createFromMap(Map<String, Object> map);
    }
    Query query;
    DocumentSnapshot lastVisible;
    int pageSize;
    ModelFactory factory;
    public TodayPostLoadTask(Query query, int pageSize, DocumentSnapshot lastKey, ModelFactory factory, OnTaskCompleteListener<TodayPostLoadTaskResult> listener) {
        super(listener);
        this.lastVisible = lastKey;
        this.query = query;
        this.factory = factory;
        this.pageSize = pageSize;
    }

    @Override
    public void doTask() {
        if(query == null){
            postResult(null);
            return;
        }
        Query q;
        // Example: with pageSize 20, the first call returns up to 20 documents with the 20th as
        // cursor; passing that cursor back starts the next page at the 21st.
        if(lastVisible == null){
            LogUtils.d("Posts Get First Page page Size : " + pageSize);
            q = query.limit(pageSize);
        }
        else{
            LogUtils.d("Posts Get Next Page : " + pageSize);
            q = query.startAfter(lastVisible)
                    .limit(pageSize);
        }
        q.get().addOnCompleteListener(task -> {
            List<PostModel> resultList = new ArrayList<>();
            if(task.isSuccessful()){
                Map<String, Object> map;
                for (QueryDocumentSnapshot document : task.getResult()) {
                    map = document.getData();
                    resultList.add(factory.createFromMap(map));
                }
                DocumentSnapshot last = null;
                // An empty page yields a null cursor. A page shorter than pageSize still returns
                // its last document, so a further request simply comes back empty.
                int addSize = task.getResult().size();
                LogUtils.d("Post Result Size : " + addSize);
                if(addSize > 0){
                    last = task.getResult().getDocuments().get(addSize - 1);

                }
                TodayPostLoadTaskResult taskResult = new TodayPostLoadTaskResult(resultList, last);
                postResult(taskResult);
            }
            else{
                postResult(null);
            }
        });
    }
}
