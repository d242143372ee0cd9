package io.realm;

import io.realm.internal.ColumnInfo;

final class a extends ColumnInfo {

    long e;
    long f;
    long g;
    long h;
    long i;
    long j;
    long k;
    long l;
    long m;
    long n;
    long o;

    @Override
    protected final void copy(ColumnInfo src, ColumnInfo dst) {
        final l1.a srcInfo = (l1.a) src;
        final l1.a dstInfo = (l1.a) dst;

        dstInfo.f = srcInfo.f;
        dstInfo.g = srcInfo.g;
        dstInfo.h = srcInfo.h;
        dstInfo.i = srcInfo.i;
        dstInfo.j = srcInfo.j;
        dstInfo.k = srcInfo.k;
        dstInfo.l = srcInfo.l;
        dstInfo.m = srcInfo.m;
        dstInfo.n = srcInfo.n;
        dstInfo.o = srcInfo.o;
        dstInfo.e = srcInfo.e;
    }

    protected a() {
        super(0);
    }
}
