/*
 * Exercises ThreadPool twice. One Resource runs as a Runnable through execute, then ten Resource
 * tasks run as Callables through invokeAll, and the string result of each returned future, the
 * worker thread name, is logged. Each getInstance call yields a separate pool.
 */
package cn.com.vallalor.openstack4j;

import cn.com.vallalor.threadpool.BaseTask;
import cn.com.vallalor.threadpool.Resource;
import cn.com.vallalor.threadpool.ThreadPool;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThreadPoolTest {
	static Logger logger = LoggerFactory.getLogger(Test.class);
	public static void main(String[] args) throws ParseException {
		logger.info("--->start...");
		try{
			logger.info("--->Thread start...");
			ThreadPool.getInstance().execute(new Resource(111));
			List<BaseTask> vmTasks = new ArrayList<BaseTask>();
			for(int i=0;i<10;i++){
				vmTasks.add(new Resource(i));
			}
			List<Future<Object>> futures=ThreadPool.getInstance().invokeAll(vmTasks);
			if(futures!=null){
				for(Future<Object> future:futures){
					String result = (String) future.get();
					if (result != null) {
						logger.info("--->Thread result...{}",result);
					}
				}
			}
		}catch (Exception e) {
		}
	}
	
}
