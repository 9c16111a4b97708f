package com.tencent.image; public interface ProgressPublisher {}
