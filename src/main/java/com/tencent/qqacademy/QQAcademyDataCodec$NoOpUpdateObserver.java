/*
 * Callback passed with the forced 0xe14 request in checkUpdate; its onUpdate ignores the type, the
 * success flag and the data.
 */
package com.tencent.qqacademy;

import com.tencent.qqlite.app.BusinessObserver;

class QQAcademyDataCodec$NoOpUpdateObserver
        implements BusinessObserver
{
    final QQAcademyDataCodec codec;

    QQAcademyDataCodec$NoOpUpdateObserver(QQAcademyDataCodec codec) {
        this.codec = codec;
    }

    @Override
    public void onUpdate(int type, boolean isSucc, Object data) {}
}
