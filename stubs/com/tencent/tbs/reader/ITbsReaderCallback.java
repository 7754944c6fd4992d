// Stand-in for the TBS file reader's ITbsReaderCallback (not served): events from the reader view.
package com.tencent.tbs.reader;

public interface ITbsReaderCallback {
    void onCallBackAction(Integer actionType, Object args, Object result);
}
