package cn.com.vallalor.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class ThreadPoolTest {

	@Test
	public void invokeAllReturnsOneFinishedFuturePerTaskWithItsPoolThread() throws Exception {
		List<BaseTask> tasks = new ArrayList<BaseTask>();
		for (int i = 0; i < 5; i++) {
			tasks.add(new Resource(i));
		}
		List<Future<Object>> futures = ThreadPool.getInstance().invokeAll(tasks);
		assertEquals(5, futures.size());
		for (Future<Object> future : futures) {
			assertTrue(future.isDone());
			assertTrue(((String) future.get()).startsWith("pool-"));
		}
	}

	@Test
	public void executeRunsTheTaskAndShutsThePoolDown() {
		final AtomicBoolean ran = new AtomicBoolean();
		ThreadPool pool = ThreadPool.getInstance(2);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				ran.set(true);
			}
		});
		assertTrue(ran.get());
		assertTrue(pool.getExecutorService().isTerminated());
	}

	@Test
	public void poolSizeZeroBecomesOne() {
		assertEquals(1, ((ThreadPoolExecutor) ThreadPool.getInstance(0).getExecutorService()).getCorePoolSize());
	}
}
