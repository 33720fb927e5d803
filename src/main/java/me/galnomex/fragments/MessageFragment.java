/*
 * Shows four expandable message sections, and for each one loads paged lists from one POST
 * endpoint into its own adapter. The sections differ only in the msgTypes value they send, plus a
 * tag filter in one of them. A page is requested in two ways: by touching a section header, until
 * that section's first response with status 0, and after that only by the list's bottom callback.
 * Each response sets the section's click flag at once, then a Handler runs the page 500 ms later.
 * That step checks the status, fills the adapter and advances the section's index.
 */
package me.galnomex.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.galnomex.R;
import me.galnomex.activitys.GalnoMexApp;
import me.galnomex.adapter.MessageNewCommAdapter;
import me.galnomex.adapter.MessageNewFansAdapter;
import me.galnomex.adapter.MessageNewLoveAdapter;
import me.galnomex.adapter.MessageNewTagAdapter;
import me.galnomex.base.GalnoMexFragment;
import me.galnomex.domain.NewFans;
import me.galnomex.domain.NewFansBean;
import me.galnomex.util.DisplayUtil;
import me.galnomex.view.DropDownListView;
import me.galnomex.widget.ExpandableLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageFragment extends GalnoMexFragment {

    /**
     * Each constant is sent as the "msgTypes" value of its section's request. The responses of the
     * MSG_LABLE section are also filtered, keeping only messages that have a tag.
     */
    public static final String MSG_COMM = "[1,3]";
    public static final String MSG_FANS = "[2]";
    public static final String MSG_LABLE = "[4,5]";
    public static final String MSG_LOVE = "[0]";

    private ExpandableLayout mFansLayout, mCommLayout, mLableLayout, mLoveLayout;
    /**
     * Each list is the "child_list" view found inside its own ExpandableLayout.
     */
    private DropDownListView mFansListView, mCommListView, mLableListView, mLoveListView;
    private MessageNewFansAdapter mNewFansAdapter;
    private MessageNewCommAdapter mNewCommAdapter;
    private MessageNewTagAdapter mNewTagAdapter;
    private MessageNewLoveAdapter mNewLoveAdapter;

    /**
     * True until a section gets its first response with status 0. While it is true, touching the
     * header loads a page. After that, further pages come only from the list's bottom callback.
     */
    private boolean mFanIsClick = true, mCommIsClick = true, mLableIsClick = true, mLoveIsClick = true;
    /**
     * This is the next "index" sent for each section. It starts at 1 and grows by 10 after each
     * handled status-0 page, except an empty first page, which leaves it at 1. For example it goes
     * 1, then 11, then 21. A value other than 1 therefore means the section's adapter was already
     * set on its list.
     */
    private int curIndexFan = 1, curIndexComm = 1, curIndexTag = 1, curIndexLove = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapters are made only when missing, so they and their items outlive any view built
        // in onCreateView.
        if (mNewFansAdapter == null) {
            mNewFansAdapter = new MessageNewFansAdapter();
        }
        if (mNewCommAdapter == null) {
            mNewCommAdapter = new MessageNewCommAdapter();
        }
        if (mNewTagAdapter == null) {
            mNewTagAdapter = new MessageNewTagAdapter();
        }
        if (mNewLoveAdapter == null) {
            mNewLoveAdapter = new MessageNewLoveAdapter();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_app, container, false);

        //全局view初始化
        mFansLayout = (ExpandableLayout) view.findViewById(R.id.fan_layout);
        mCommLayout = (ExpandableLayout) view.findViewById(R.id.comm_layout);
        mLableLayout = (ExpandableLayout) view.findViewById(R.id.lable_layout);
        mLoveLayout = (ExpandableLayout) view.findViewById(R.id.love_layout);

        mFansListView = (DropDownListView) mFansLayout.findViewById(R.id.child_list);
        // This one LayoutParams object is set on all four lists, so every list gets the same
        // height.
        ViewGroup.LayoutParams params = mFansListView.getLayoutParams();

        //计算总高度
        params.height = DisplayUtil.getScreenHight() - DisplayUtil.dip2px(mActivity, 325);
        mFansListView.setLayoutParams(params);

        mCommListView = (DropDownListView) mCommLayout.findViewById(R.id.child_list);
        mCommListView.setLayoutParams(params);

        mLableListView = (DropDownListView) mLableLayout.findViewById(R.id.child_list);
        mLableListView.setLayoutParams(params);

        mLoveListView = (DropDownListView) mLoveLayout.findViewById(R.id.child_list);
        mLoveListView.setLayoutParams(params);

        // A view built again after pages were loaded gets the adapters that hold them.
        if (curIndexFan != 1) {
            mFansListView.setAdapter(mNewFansAdapter);
        }
        if (curIndexComm != 1) {
            mCommListView.setAdapter(mNewCommAdapter);
        }
        if (curIndexTag != 1) {
            mLableListView.setAdapter(mNewTagAdapter);
        }
        if (curIndexLove != 1) {
            mLoveListView.setAdapter(mNewLoveAdapter);
        }

        // DropDownListView calls this at the list's bottom. It requests the next page with the
        // current index and a fixed size of "10". The index is moved on only by the response
        // handler, so two calls before a response both send the same index.
        mFansListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> mParams = new HashMap<String, String>();
                mParams.put("index", String.valueOf(curIndexFan));
                mParams.put("number", "10");
                mParams.put("msgTypes", MSG_FANS);

                postJsonNewFansRuns(mParams);
            }
        });
        mCommListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> mParams = new HashMap<String, String>();
                mParams.put("index", String.valueOf(curIndexComm));
                mParams.put("number", "10");
                mParams.put("msgTypes", MSG_COMM);

                postJsonNewCommRun(mParams);
            }
        });
        mLableListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> mParams = new HashMap<String, String>();
                mParams.put("index", String.valueOf(curIndexTag));
                mParams.put("number", "10");
                mParams.put("msgTypes", MSG_LABLE);

                postJsonNewLableRun(mParams);
            }
        });
        mLoveListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> mParams = new HashMap<String, String>();
                mParams.put("index", String.valueOf(curIndexLove));
                mParams.put("number", "10");
                mParams.put("msgTypes", MSG_LOVE);

                postJsonNewLoveRun(mParams);
            }
        });

        // onTouch fires for every event of a gesture (down, moves, up), so only the up of a tap
        // loads a page, until the first response clears mFanIsClick.
        mFansLayout.getHeaderLayout().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This runs on every event of the gesture, so the other three sections are closed
                // from the first down event, not only on a tap.
                hideOtherExpandableLayout(mCommLayout, mLableLayout, mLoveLayout);

                if (mFanIsClick && event.getAction() == MotionEvent.ACTION_UP) {
                    Map<String, String> mParams = new HashMap<String, String>();
                    mParams.put("index", String.valueOf(curIndexFan));
                    mParams.put("number", "10");
                    mParams.put("msgTypes", MSG_FANS);

                    postJsonNewFansRuns(mParams);
                }
                // Returning false leaves the event unconsumed, so the header's own touch handling
                // still runs.
                return false;
            }
        });
        mCommLayout.getHeaderLayout().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideOtherExpandableLayout(mFansLayout, mLableLayout, mLoveLayout);

                if (mCommIsClick && event.getAction() == MotionEvent.ACTION_UP) {
                    Map<String, String> mParams = new HashMap<String, String>();
                    mParams.put("index", String.valueOf(curIndexComm));
                    mParams.put("number", "10");
                    mParams.put("msgTypes", MSG_COMM);

                    postJsonNewCommRun(mParams);
                }
                return false;
            }
        });
        mLableLayout.getHeaderLayout().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideOtherExpandableLayout(mFansLayout, mCommLayout, mLoveLayout);

                if (mLableIsClick && event.getAction() == MotionEvent.ACTION_UP) {
                    Map<String, String> mParams = new HashMap<String, String>();
                    mParams.put("index", String.valueOf(curIndexTag));
                    mParams.put("number", "10");
                    mParams.put("msgTypes", MSG_LABLE);

                    postJsonNewLableRun(mParams);
                }
                return false;
            }
        });
        mLoveLayout.getHeaderLayout().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideOtherExpandableLayout(mFansLayout, mCommLayout, mLableLayout);
                if (mLoveIsClick && event.getAction() == MotionEvent.ACTION_UP) {
                    Map<String, String> mParams = new HashMap<String, String>();
                    mParams.put("index", String.valueOf(curIndexLove));
                    mParams.put("number", "10");
                    mParams.put("msgTypes", MSG_LOVE);

                    postJsonNewLoveRun(mParams);
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 隐藏其他expandableLayout
     */
    private void hideOtherExpandableLayout(ExpandableLayout layout, ExpandableLayout otherLayout1, ExpandableLayout otherLayout2) {
        // Only layouts that are open are hidden. The section whose header was touched is not
        // passed in, so this leaves it as it is.
        if (layout.isOpened()) {
            layout.hide();
        }
        if (otherLayout1.isOpened()) {
            otherLayout1.hide();
        }
        if (otherLayout2.isOpened()) {
            otherLayout2.hide();
        }
    }

    /**
     * 请求网络
     */
    public void postJsonNewFansRuns(Map<String, String> mParams) {
        // All map values are strings, so the body reads like
        // {"index":"11","number":"10","msgTypes":"[2]"}. In it, msgTypes is a string, not a JSON
        // array.
        JSONObject jsonObject = new JSONObject(mParams);

        // Volley delivers both listeners on the main thread.
        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST,
                "http://api.example/msg/getAllMsgs", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject jsonObject) {
                        // Cleared on a delivered response with status 0, so after any other the
                        // header loads again.
                        mFanIsClick = jsonObject.optInt("status", -1) != 0;
                        // new Handler() binds to the looper of the delivering thread, so the page
                        // is applied on the main thread 500 ms later. By then the click flag has
                        // already been set.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // getInt and getJSONArray throw if "status" or "msg" is
                                    // missing. The catch below then drops the page.
                                    if (jsonObject.getInt("status") == 0) {
                                        JSONArray mJsonArray = jsonObject.getJSONArray("msg");

                                        // An empty first page shows the section's no_message view
                                        // and hides the list. The index stays 1 and mFanIsClick is
                                        // already false, so after this neither the header nor the
                                        // bottom callback of the hidden list brings a new load.
                                        if (mJsonArray.length() == 0 && curIndexFan == 1) {
                                            mFansLayout.findViewById(R.id.no_message).setVisibility(View.VISIBLE);
                                            mFansListView.setVisibility(View.GONE);
                                        } else {
                                            // An empty later page only turns off more loading. It
                                            // still goes through the steps below, so the index
                                            // grows by 10 all the same.
                                            if (mJsonArray.length() == 0 && curIndexFan != 1) {
                                                mFansListView.setHasMore(false);
                                            }
                                            // The bean is parsed again from the full response
                                            // text. mJsonArray serves only for the emptiness
                                            // checks above.
                                            NewFansBean bean = NewFansBean.getNewFansBean(jsonObject.toString());
                                            mNewFansAdapter.addAllItem(bean.getMsg());
                                            // The adapter is set on the list once, for the first
                                            // page. Later pages only append to it.
                                            if (curIndexFan == 1) {
                                                mFansListView.setAdapter(mNewFansAdapter);
                                            }
                                            mFansListView.onBottomComplete();
                                            // This moves the index past the 10 items asked for.
                                            // For example, index 11 becomes 21.
                                            curIndexFan = curIndexFan + 10;
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any failure here drops the page and leaves the index and
                                    // adapter unchanged. mFanIsClick was already cleared if status
                                    // was 0.
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed request leaves mFanIsClick as it was, so a first load can be tried
                // again from the header.
                Toast.makeText(mActivity, "请求出错", Toast.LENGTH_SHORT).show();
            }
        });
        // The request goes on the request queue from GalnoMexApp.getInstance(), and the listeners
        // above run when it completes.
        GalnoMexApp.getInstance().getRequestQueue().add(jsonRequest);
    }

    /**
     * This works the same as postJsonNewFansRuns, using curIndexComm, mCommIsClick, mCommLayout
     * and mNewCommAdapter. Its messages are added unfiltered.
     */
    public void postJsonNewCommRun(Map<String, String> mParams) {
        JSONObject jsonObject = new JSONObject(mParams);

        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST,
                "http://api.example/msg/getAllMsgs", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject jsonObject) {
                        mCommIsClick = jsonObject.optInt("status", -1) != 0;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (jsonObject.getInt("status") == 0) {
                                        JSONArray mJsonArray = jsonObject.getJSONArray("msg");
                                        if (mJsonArray.length() == 0 && curIndexComm == 1) {
                                            mCommLayout.findViewById(R.id.no_message).setVisibility(View.VISIBLE);
                                            mCommListView.setVisibility(View.GONE);
                                        } else {
                                            if (mJsonArray.length() == 0 && curIndexComm != 1) {
                                                mCommListView.setHasMore(false);
                                            }
                                            NewFansBean bean = NewFansBean.getNewFansBean(jsonObject.toString());
                                            mNewCommAdapter.addAllItem(bean.getMsg());
                                            if (curIndexComm == 1) {
                                                mCommListView.setAdapter(mNewCommAdapter);
                                            }
                                            mCommListView.onBottomComplete();
                                            curIndexComm = curIndexComm + 10;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(mActivity, "请求出错", Toast.LENGTH_SHORT).show();
            }
        });
        GalnoMexApp.getInstance().getRequestQueue().add(jsonRequest);
    }

    /**
     * This works the same as postJsonNewFansRuns for the MSG_LABLE section, except that only
     * messages with a non-null tag reach mNewTagAdapter.
     */
    public void postJsonNewLableRun(Map<String, String> mParams) {
        JSONObject jsonObject = new JSONObject(mParams);

        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST,
                "http://api.example/msg/getAllMsgs", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject jsonObject) {
                        mLableIsClick = jsonObject.optInt("status", -1) != 0;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (jsonObject.getInt("status") == 0) {
                                        JSONArray mJsonArray = jsonObject.getJSONArray("msg");
                                        if (mJsonArray.length() == 0 && curIndexTag == 1) {
                                            mLableLayout.findViewById(R.id.no_message).setVisibility(View.VISIBLE);
                                            mLableListView.setVisibility(View.GONE);
                                        } else {
                                            if (mJsonArray.length() == 0 && curIndexTag != 1) {
                                                mLableListView.setHasMore(false);
                                            }
                                            NewFansBean bean = NewFansBean.getNewFansBean(jsonObject.toString());
                                            // The filter happens after the emptiness checks. A
                                            // page with messages but no tags still adds nothing,
                                            // yet the index advances by 10.
                                            List<NewFans> fans = new ArrayList<NewFans>();
                                            for (NewFans fan : bean.getMsg()) {
                                                if (fan.getTag() != null) {
                                                    fans.add(fan);
                                                }
                                            }
                                            mNewTagAdapter.addAllItem(fans);
                                            if (curIndexTag == 1) {
                                                mLableListView.setAdapter(mNewTagAdapter);
                                            }
                                            mLableListView.onBottomComplete();
                                            curIndexTag = curIndexTag + 10;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(mActivity, "请求出错", Toast.LENGTH_SHORT).show();
            }
        });
        GalnoMexApp.getInstance().getRequestQueue().add(jsonRequest);
    }

    /**
     * This works the same as postJsonNewFansRuns, using curIndexLove, mLoveIsClick, mLoveLayout
     * and mNewLoveAdapter. Its messages are added unfiltered.
     */
    public void postJsonNewLoveRun(Map<String, String> mParams) {
        JSONObject jsonObject = new JSONObject(mParams);

        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST,
                "http://api.example/msg/getAllMsgs", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject jsonObject) {
                        mLoveIsClick = jsonObject.optInt("status", -1) != 0;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (jsonObject.getInt("status") == 0) {
                                        JSONArray mJsonArray = jsonObject.getJSONArray("msg");
                                        if (mJsonArray.length() == 0 && curIndexLove == 1) {
                                            mLoveLayout.findViewById(R.id.no_message).setVisibility(View.VISIBLE);
                                            mLoveListView.setVisibility(View.GONE);
                                        } else {
                                            if (mJsonArray.length() == 0 && curIndexLove != 1) {
                                                mLoveListView.setHasMore(false);
                                            }

                                            NewFansBean bean = NewFansBean.getNewFansBean(jsonObject.toString());
                                            mNewLoveAdapter.addAllItem(bean.getMsg());
                                            if (curIndexLove == 1) {
                                                mLoveListView.setAdapter(mNewLoveAdapter);
                                            }
                                            mLoveListView.onBottomComplete();
                                            curIndexLove = curIndexLove + 10;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(mActivity, "请求出错", Toast.LENGTH_SHORT).show();
            }
        });
        GalnoMexApp.getInstance().getRequestQueue().add(jsonRequest);
    }
}
