/*
 * Tests ThreadPool's invokeAll, its execute and how it sizes the pool.
 */
package cn.com.vallalor.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ThreadPoolTest {

	@Test
	public void invokeAllReturnsOneFinishedFuturePerTaskWithItsPoolThread() throws Exception {
		List<BaseTask> tasks = new ArrayList<BaseTask>();
		for (int i = 0; i < 5; i++) {
			tasks.add(new Resource(i));
		}
		ThreadPool pool = ThreadPool.getInstance();
		// Two batches check that the same instance can run invokeAll a second time.
		for (int batch = 0; batch < 2; batch++) {
			List<Future<Object>> futures = pool.invokeAll(tasks);
			assertEquals(5, futures.size());
			for (Future<Object> future : futures) {
				assertTrue(future.isDone());
				// Each result must start with pool-, the thread name prefix that the JDK's default
				// thread factory gives.
				assertTrue(((String) future.get()).startsWith("pool-"));
			}
		}
	}

	@Test
	public void executeRunsEachTaskAndShutsItsPoolDown() {
		final AtomicInteger ran = new AtomicInteger();
		ThreadPool pool = ThreadPool.getInstance(2);
		for (int call = 1; call <= 2; call++) {
			ExecutorService used = pool.getExecutorService();
			pool.execute(new Runnable() {
				@Override
				public void run() {
					ran.incrementAndGet();
				}
			});
			// execute returns only after the task has run and the executor it used has terminated;
			// the second pass shows that a later execute still runs its task.
			assertEquals(call, ran.get());
			assertTrue(used.isTerminated());
		}
	}

	@Test
	public void poolSizeZeroBecomesOne() {
		// A requested size of 0 becomes a core pool size of 1.
		assertEquals(1, ((ThreadPoolExecutor) ThreadPool.getInstance(0).getExecutorService()).getCorePoolSize());
	}
}
