/*
 * Holds the one codec instance, built when getInstance first touches this class.
 */
package com.tencent.qqacademy;

class QQAcademyDataCodec$QQAcademyDataCodecHolder
{
    static QQAcademyDataCodec instance = new QQAcademyDataCodec();
}
