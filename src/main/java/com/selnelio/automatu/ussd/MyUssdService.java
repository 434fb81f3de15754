package com.selnelio.automatu.ussd;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.dialer.UssdDialer;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches dialogs from the phone app. For an Alert or PromptDialog window it presses back, passes
 * the text to the dialer's result listener, and logs it when the dialog has no text field.
 */
public class MyUssdService extends AccessibilityService {

    /**
     * Static and overwritten on every event, so it always holds the most recent one.
     */
    public static AccessibilityEvent lastEvent = null;


    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        Log.d("MYUSSD", "OnAccessibilityEvent");

        lastEvent = event;

        // Substring match, so any class name containing "Alert" or "PromptDialog" qualifies.
        if (lastEvent.getClassName().toString().contains("Alert") || lastEvent.getClassName().toString().contains("PromptDialog")) {

            boolean allLeaveNodesHaveNoUI = true;
            // Dismiss the USSD dialog and pass its text on
            this.performGlobalAction(GLOBAL_ACTION_BACK);
            // The event's text list becomes one string, e.g. ["Balance 5", "OK"] gives "[Balance
            // 5, OK]".
            String screenMessage = lastEvent.getText().toString();
            // The listener gets every matching dialog, including those with an input field.
            UssdDialer.instance.resultListener.onResult(screenMessage);
            // Empty when the event has no source; then no EditText is found and the result is
            // logged.
            List<AccessibilityNodeInfo> nodeInfoList = getLeafNodes(lastEvent);
            for (int i = 0; i < nodeInfoList.size(); i++) {
                AccessibilityNodeInfo nodeInfo = nodeInfoList.get(i);
                // Stop at the first EditText leaf, since one is enough to skip logging.
                if (nodeInfo.getClassName().equals("android.widget.EditText")) {
                    allLeaveNodesHaveNoUI = false;
                    break;
                }
            }
            // Only a dialog without an input field is reported to the callback
            if (allLeaveNodesHaveNoUI) {
                UssdDialer.instance.callback.logResult(screenMessage);
            }


        }
        Log.d("USSD_EVENT", event.toString());
    }

    /**
     * Returns an empty list when the event has no source node.
     */
    public static List<AccessibilityNodeInfo> getLeafNodes(AccessibilityEvent event) {
        List<AccessibilityNodeInfo> leafNodes = new ArrayList<AccessibilityNodeInfo>();

        AccessibilityNodeInfo source = event.getSource();

        if (source != null) {
            collectLeafNodes(leafNodes, source);
        }

        return leafNodes;
    }

    /**
     * Add all the leaf nodes below the node passed to leafNodes
     *
     * @param leafNodes   the target collection
     * @param currentNode the node to be searched along its children tree
     */
    public static void collectLeafNodes(List<AccessibilityNodeInfo> leafNodes, AccessibilityNodeInfo
            currentNode) {
        // If the current node is a leaf
        if (currentNode.getChildCount() == 0) {
            // Add the node to the collection
            leafNodes.add(currentNode);
        } else {
            // Otherwise search each of its children
            for (int i = 0; i < currentNode.getChildCount(); i++) {
                // Depth-first, so leaves are collected in child order.
                AccessibilityNodeInfo child = currentNode.getChild(i);

                // Recurse in this child, unless the system no longer has it
                if (child != null)
                    collectLeafNodes(leafNodes, child);
            }
        }
    }

    @Override
    public void onInterrupt() {

    }

    /**
     * Replaces the service info so that only events from com.android.phone arrive.
     */
    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        Log.d("MYUSSD", "onServiceConnected");

        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.flags = AccessibilityServiceInfo.DEFAULT;
        info.packageNames = new String[]{"com.android.phone"};
        // Only window state changes reach onAccessibilityEvent.
        info.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        this.setServiceInfo(info);
    }
}
