package com.bumptech.glide.s.l;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Instantiates or reuses already instantiated objects, resetting different
 * instances as necessary to allow reuse and minimize allocations.
 */
public final class a_2 {

    private static final g_2<Object> a = new g_2<Object>() {
        @Override
        public void a(Object object) {
            // do nothing
        }
    };

    /**
     * No resetter work is needed for these objects; acquire and release toggle their c_2 state
     * instead.
     */
    private static <T extends f_2> c.g.k.e_2<T> a(c.g.k.e_2<T> pool, d_2<T> factory) {
        return b(pool, factory, a_2.<T>c());
    }

    private static <T> c.g.k.e_2<T> b(final c.g.k.e_2<T> pool, final d_2<T> factory,
                                      final g_2<T> resetter) {
        return new e_2<>(pool, factory, resetter);
    }

    @SuppressWarnings({"unchecked"})
    private static <T> g_2<T> c() {
        // The unchecked cast holds for any T because the shared resetter never touches its
        // argument.
        return (g_2<T>) a;
    }

    /**
     * Returns a new pool of the given size whose objects get their {@link c_2}
     * state toggled when they are acquired and released.
     *
     * @param size    The number of objects the pool will hold.
     * @param factory The factory to use to create new objects if the pool is empty.
     * @param <T>     The type of object that will be held by the pool.
     */
    public static <T extends f_2> c.g.k.e_2<T> d(int size, final d_2<T> factory) {
        c.g.k.e_2<T> pool = new c.g.k.g_2<>(size);
        return a(pool, factory);
    }

    /**
     * Returns a new list pool.
     *
     * @param <T> The type of object that will be held by the list pool.
     */
    public static <T> c.g.k.e_2<List<T>> e() {
        // Default capacity of 20 lists.
        return f(20);
    }

    /**
     * Returns a new list pool of the given size.
     *
     * @param <T>  The type of object that will be held by the pool.
     * @param size The number of lists to hold in the pool.
     */
    public static <T> c.g.k.e_2<List<T>> f(int size) {
        c.g.k.e_2<List<T>> pool = new c.g.k.g_2<>(size);
        d_2<List<T>> factory = new d_2<List<T>>() {
            @Override
            public List<T> a() {
                return new ArrayList<>();
            }
        };
        g_2<List<T>> resetter = new g_2<List<T>>() {
            @Override
            public void a(List<T> object) {
                // Cleared on release so the next caller always receives an empty list.
                object.clear();
            }
        };
        return b(pool, factory, resetter);
    }

    /**
     * Creates new resources as needed and resets and adds previous resources to the pool when
     * they are released.
     *
     * @param <T> The type of resource used by this pool.
     */
    private static final class e_2<T> implements c.g.k.e_2<T> {

        private final c.g.k.e_2<T> c;
        private final d_2<T> a;
        private final g_2<T> b;

        e_2(c.g.k.e_2<T> pool, d_2<T> factory, g_2<T> resetter) {
            this.c = pool;
            this.a = factory;
            this.b = resetter;
        }

        @Override
        public T acquire() {
            T result = c.acquire();
            // An empty pool yields null, so the factory builds a fresh object instead.
            if (result == null) {
                result = a.a();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }

            // Objects acquired here get b(false) on their c_2 and released ones get b(true), so an
            // object's c_2 state records whether it is out of the pool.
            if (result instanceof f_2) {
                ((f_2) result).b().b(false);
            }

            return result;
        }

        @Override
        public boolean release(T resource) {
            if (resource instanceof f_2) {
                ((f_2) resource).b().b(true);
            }
            b.a(resource);
            // The resource is marked and reset before the pool sees it, so it is reset even when
            // the pool declines it and this returns false.
            return c.release(resource);
        }
    }

    /**
     * Objects whose {@link c_2} state is toggled by pools built with
     * {@link #d(int, d_2)}.
     */
    public interface f_2 {
        c_2 b();
    }

    /**
     * Resets objects before they are re-added to the pool.
     *
     * @param <T> The type of object that will be reset.
     */
    public interface g_2<T> {
        /**
         * Resets the object before it is re-added to the pool.
         *
         * @param object The object to reset.
         */
        void a(T object);
    }

    /**
     * Used to create new instances for a pool.
     *
     * @param <T> The type of object that will be created.
     */
    public interface d_2<T> {
        /**
         * Returns a new instance of the class.
         */
        T a();
    }
}
