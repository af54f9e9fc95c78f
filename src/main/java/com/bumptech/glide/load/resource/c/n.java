package com.bumptech.glide.load.resource.c;

/**
 * Returns the decoder it was created with.
 */
class n implements com.bumptech.glide.load.a.c {
    private final com.bumptech.glide.b.a_2 decoder;

    public n(com.bumptech.glide.b.a_2 decoder) {
        this.decoder = decoder;
    }

    @Override
    public String b() {
        // The id is the decoder's d() value written as text.
        return String.valueOf(decoder.d());
    }

    @Override
    public Object b(com.bumptech.glide.k priority) {
        // Delegates to a, which ignores the priority and returns the same decoder every time.
        return a(priority);
    }

    public com.bumptech.glide.b.a_2 a(com.bumptech.glide.k priority) {
        return decoder;
    }

    /**
     * There is nothing to release or stop here.
     */
    @Override
    public void a() {

    }

    @Override
    public void c() {
        // Do nothing.
    }
}
