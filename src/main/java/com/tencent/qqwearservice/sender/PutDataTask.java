/*
 * Sends one request to the watch as a data item, on a sender worker thread. run first asks the
 * listener whether the request is still valid, then connects through the sender's WearConnection.
 * On code 0 it writes the request's data map plus a reqId under "/" + command. It then waits up to
 * 5 seconds and reports the status. Otherwise it maps the connection code to an error. Each
 * callback runs on the worker thread and is skipped when callback is null.
 */
package com.tencent.qqwearservice.sender;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.tencent.qqwearservice.log.LogHelper;
import com.tencent.qqwearservice.protocols.Protocol;

import java.util.concurrent.TimeUnit;

class PutDataTask implements Runnable {
    RequestListener callback;
    Protocol request;
    private PendingResult pendingResult;
    final DataSender sender;

    PutDataTask(DataSender s) {
        sender = s;
    }

    private void doPutDataItem() {
        LogHelper.debug("DataSender", 4, "~~doPutDataItem");
        // The leading slash is what DataDispatcher.stripPrefix removes on the receiving side.
        PutDataMapRequest dataPutter = PutDataMapRequest.create("/" + request.getCommand());

        // When toDataMap returns null, the item carries only reqId.
        if (null != request.toDataMap()) {
            dataPutter.getDataMap().putAll(request.toDataMap());
        }
        // A timestamp of -1 means the current time, so a request stamped 1500 gets reqId 1500,
        // while one stamped -1 gets the current millis; DataDispatcher logs this value on receipt.
        long time = request.timestamp == -1 ? DataSender.now() : request.timestamp;
        dataPutter.getDataMap().putLong("reqId", time);
        LogHelper.debug("DataSender", 4, "~~doPutDataItem putLong :" + time);

        PutDataRequest putDataReq = dataPutter.asPutDataRequest();
        pendingResult = Wearable.DataApi.putDataItem(sender.connection.getClient(), putDataReq);
        // Blocks this worker for up to 5 seconds; whatever status comes back is passed to
        // notifyObserverRequestStatus.
        DataApi.DataItemResult dataResult = (DataApi.DataItemResult) pendingResult.await(5, TimeUnit.SECONDS);//waits for a certain amount of time
        StringBuffer message = new StringBuffer();
        message.append("PutDataItemResult CMD=" + request.getCommand() +
                " StatusCode: " + dataResult.getStatus().getStatusCode() +
                " Message: " + dataResult.getStatus().getStatusMessage());
        // The result may carry no data item, so the URI is appended only when one is present.
        if (null != dataResult.getDataItem()) {
            message.append(" Uri:" + dataResult.getDataItem().getUri());
        }
        LogHelper.debug(DataSender.TAG, android.util.Log.VERBOSE, message.toString());

        int statusCode = dataResult.getStatus().getStatusCode();
        String statusMessage = dataResult.getStatus().getStatusMessage();
        LogHelper.debug("DataSender", 4, "~~doPutDataItem over :" + statusCode);
        notifyObserverRequestStatus(request, statusCode, statusMessage);
    }

    // 根据连接结果的错误码通知回调
    private void notifyRequestError(Protocol req, int errorCode) {
        if (callback != null) {
            // For example, connect returning 7 yields NetworkError; 13 maps to Canceled, 14 to
            // Timeout and 15 to Interrupted here. Codes with no case fall to Error, always with an
            // empty message.
            switch (errorCode) {

                case 1:
                case 2:
                case 3:
                case 9:
                    callback.onError(req, ErrorType.ServiceError, "");
                    break;

                case 7:
                    callback.onError(req, ErrorType.NetworkError, "");
                    break;

                case 13:
                    callback.onError(req, ErrorType.Canceled, "");
                    break;

                case 14:
                    callback.onError(req, ErrorType.Timeout, "");
                    break;

                case 15:
                    callback.onError(req, ErrorType.Interrupted, "");
                    break;

                default:
                    callback.onError(req, ErrorType.Error, "");
            }
        }
    }

    // 根据发送结果的状态码通知回调
    private void notifyObserverRequestStatus(Protocol req, int statusCode, String statusMessage) {
        if (callback != null) {
            // Both -1 and 0 count as success; any other code becomes an error that carries the
            // status message. For example, 16 gives Canceled, 14 gives Interrupted and 15 gives
            // Timeout.
            switch (statusCode) {
                case -1:
                case 0:
                {
                    LogHelper.debug("DataSender", 4, "~~notifyObserverRequestStatus success :" + statusCode);
                    callback.onSuccess(req);
                    break;
                }
                case 1:
                case 2:
                case 3:
                case 9:
                    callback.onError(req, ErrorType.ServiceError, statusMessage);
                    break;

                case 7:
                    callback.onError(req, ErrorType.NetworkError, statusMessage);
                    break;

                case 14:
                    callback.onError(req, ErrorType.Interrupted, statusMessage);
                    break;

                case 15:
                    callback.onError(req, ErrorType.Timeout, statusMessage);
                    break;

                case 16:
                    callback.onError(req, ErrorType.Canceled, statusMessage);
                    break;

                default:
                    callback.onError(req, ErrorType.Error, statusMessage);
            }
        }
    }

    @Override
    public void run() {
        try {
            if (null != callback) {
                // An invalid request ends here with no onSuccess or onError, which matches the
                // RequestListener contract.
                if (!callback.isRequestValid(request)) {
                    LogHelper.debug(DataSender.TAG, android.util.Log.VERBOSE, "Request interrupted. CMD: " + request.getCommand());
                    return;
                }
            }

            // When needsReply is true, connect also requires a connected node and returns 7 if
            // there is none.
            int isConnected = sender.connection.connect(request.needsReply);// 连接结果，0表示成功
            LogHelper.debug(DataSender.TAG, android.util.Log.VERBOSE, "GooglePlayService isConnected: " + (0 == isConnected));

            if (0 == isConnected)
                doPutDataItem();
            else
                notifyRequestError(request, isConnected);
        } catch (Exception ex) {
            // Logged and reported to the callback as a generic error.
            LogHelper.error(DataSender.TAG, android.util.Log.VERBOSE, "", ex);
            // Also reached when a listener's own onSuccess or onError throws, so such a listener
            // can get onError after onSuccess.
            if (callback != null) {
                callback.onError(request, ErrorType.Error, "");
            }
        }
    }
}
