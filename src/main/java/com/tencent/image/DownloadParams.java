package com.tencent.image; public class DownloadParams {}
