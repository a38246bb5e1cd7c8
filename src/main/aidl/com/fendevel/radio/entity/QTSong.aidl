package com.fendevel.radio.entity;

parcelable QTSong;
