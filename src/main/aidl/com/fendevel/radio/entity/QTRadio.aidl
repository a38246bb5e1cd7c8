package com.fendevel.radio.entity;

parcelable QTRadio;
