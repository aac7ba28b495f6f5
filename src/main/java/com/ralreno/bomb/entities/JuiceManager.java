/*
 * Pools Juice splashes so they can be reused without new allocations. allocate() takes a pooled
 * Juice or makes one, then puts it at the front of the active list. update() ages every active
 * splash and moves finished ones from the tail back into the pool, and render() draws each active
 * splash.
 */
package com.ralreno.bomb.entities;

import com.ralreno.framework.Skeleton.RenderableEntity;
import com.ralreno.framework.graphics.Renderable;
import com.ralreno.framework.utilities.CirculateList;

import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

public class JuiceManager extends RenderableEntity
{
    private LinkedList<Juice> juicePool = new LinkedList<Juice>();
    private CirculateList<Juice> juiceActive = new CirculateList<Juice>(256);

    public interface JuiceCreator
    {
        public Juice create();
    }

    public JuiceManager()
    {
        setPermanent(true);
        setPriority(Renderable.PRIORITY.HIGHEST);
        setVisible(true);
    }

    public void preAllocate(int count)
    {
        // Drops both the pool and the active splashes before filling the pool.
        clear();
        for (int i = 0; i < count; ++i)
        {
            juicePool.add(new Juice());
        }
    }

    public void clear()
    {
        juicePool.clear();
        juiceActive.clear();
    }

    public void ejectJuice(float x, float y, float height, int resId)
    {
        Juice juice = allocate();
        juice.initiate(x, y, height, resId);
    }

    public Juice allocate()
    {
        Juice juice = juicePool.poll();
        if (juice == null)
            juice = new Juice();

        juiceActive.addFirst(juice);
        return juice;
    }

    @Override
    public void update(float elapsedTime)
    {
        if (juiceActive.isEmpty())
            return;
        
        juiceActive.pepareIterate();
        for (Juice item = juiceActive.next(); item != null; item = juiceActive.next())
        {
            item.update(elapsedTime);
        }

        // Stops at the first unfinished splash from the tail. This works because initiate gives
        // every splash the same alpha and all fade at the same rate, so the oldest, at the tail,
        // finish first. A Juice from allocate() that is never initiated keeps whatever alpha it
        // last had.
        for(Juice item = juiceActive.getLast(); item != null; item = juiceActive.getLast())
        {
            if (!item.isFinished())
                break;
            
            juiceActive.removeLast();
            juicePool.addLast(item);
        }
    }

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        juiceActive.pepareIterate();
        for (Juice item = juiceActive.next(); item != null; item = juiceActive.next())
        {
            item.render(elapsedTime);
        }
    }
}
