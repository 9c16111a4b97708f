package com.tencent.image;
public interface URLDrawableDownListener { class Adapter implements URLDrawableDownListener {} }
