package com.ixrenix.monster.locker;

// Marker interface; declares no methods.
interface PagerMarker {
}
