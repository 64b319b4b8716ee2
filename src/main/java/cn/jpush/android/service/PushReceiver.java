/*
 * Receives broadcasts and routes each by its action, compared against entries of the strings
 * table, to the push service, download, reporting and display helpers. Two actions take a package
 * name from the intent's data string and report it, and one of them also replays a stored download
 * record. Prefix-matched actions either build a PushEntity through PushGate and end the ordered
 * broadcast, or show a styled Toast, or relay the extras to the app's own receiver under a
 * permission. A NetworkInfo broadcast sets DownloadTask.networkConnected and, on connect, requeues
 * downloads, restarts the push service and retries pendingMessage.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.AppResources;
import cn.jpush.android.api.ApiHelper;
import cn.jpush.android.data.DownloadRecorder;
import cn.jpush.android.data.PushEntity;
import cn.jpush.android.data.PushGate;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.data.PushDownloadMessage;
import cn.jpush.android.util.DeviceStatus;
import cn.jpush.android.util.DownloadUtil;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.StatusRecorder;
import cn.jpush.android.util.StringUtil;

import java.io.File;

public class PushReceiver extends BroadcastReceiver
{
	/**
	 * Action names, extra keys and text fragments read by index throughout onReceive; the static
	 * initializer fills it once, before any broadcast is handled.
	 */
	private static final String[] strings;
	/**
	 * 网络连接后交给 ApiHelper.retryMessage 重新处理的消息
	 */
	public static PushMessage pendingMessage;

	/**
	 * Actions are tested in order and the first match wins, so an action equal to an earlier exact
	 * string never reaches the two prefix tests below.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent == null)
		{
			return;
		}

		String action = intent.getAction();
		Logger.info();

		// The application context is used only for the validity check; the branches pass the
		// receiver's own context on.
		Context applicationContext = context.getApplicationContext();

		// If AppResources rejects the application context, every action is ignored.
		if (!AppResources.isValid(applicationContext))
		{
			return;
		}
		else
		{
			if (action == null)
			{
				return;
			}

			if (action.equals(strings[18]))
			{
				// Device status is refreshed and recorded first; the push service is restarted
				// with a delay argument of 500 only if PushService.shouldStart allows it.
				DeviceStatus.refresh(context);

				StatusRecorder.record(context);

				if (PushService.shouldStart())
				{
					ServiceInterface.restartPushService(context, 500);
				}
				else
				{
					Logger.warn();
				}
			}
			else if (action.equals(strings[31]))
			{
				// The intent must carry data, since its string is used without a null check; the
				// package name is what remains after every occurrence of strings[12] is removed.
				String dataString = intent.getDataString();
				String packageName = dataString.replace(strings[12], "");

				String record = DownloadRecorder.getRecord(context, packageName);
				// The package is reported whether or not a download record exists for it.
				ServiceInterface.reportPackage(context, PackageReport.build(packageName));

				try
				{
					if (!TextUtils.isEmpty(record))
					{
						String[] arr = record.split("");

						if (arr.length <= 0)
						{
							return;
						}
						else
						{
							// The record is read as a message id, then an optional URL and an
							// optional second id; missing fields become empty strings.
							String msgId = arr[0];

							ServiceInterface.reportMessageStatus(msgId, 1002, context);

							String url = arr.length >= 2 ? arr[1] : "";
							String cn = arr.length >= 3 ? arr[2] : "";

							Logger.verbose();

							// A URL equal to strings[30] skips the launch attempt; otherwise a
							// failed DownloadUtil.startPackage adds a 1100 report after the 1002
							// one.
							if (!url.equals(strings[30]))
							{
								if (!DownloadUtil.startPackage(context, packageName, url))
								{
									Logger.info();
									ServiceInterface.reportMessageStatus(msgId, 1100, context);
								}
							}

							// The second id wins when non-empty; with only two fields, for
							// example, cn is empty and msgId is passed.
							ApiHelper.onPackageHandled(context, !StringUtil.isEmpty(cn) ? cn : msgId);
						}
					}
					return;
				}
				catch (Exception e)
				{
					// Any exception from reading the record, reporting or launching is swallowed
					// so the receiver returns normally.
					Logger.verbose();
					return;
				}
			}
			else if (action.equals(strings[2]))
			{
				// Only a package report is sent here; no download record is consulted.
				String packageName = intent.getDataString().replace(strings[12], "");
				ServiceInterface.reportPackage(context, PackageReport.buildSimple(packageName));
			}
			else if (action.equals(strings[6]))
			{
				// The service is resumed only when a restart is pending and shouldStart still
				// allows it.
				if (PushService.restartPending)
				{
					if (PushService.shouldStart())
					{
						ServiceInterface.resumePushService(context);
					}
				}
			}
			else if (action.equals(strings[11]))
			{
				// Only download messages act here: status 1015 is reported and an activity is
				// started on the file at filePath with type strings[1], which relies on isDownload
				// implying a PushDownloadMessage.
				PushMessage pushMessage = (PushMessage) intent.getSerializableExtra(strings[22]);

				if (pushMessage != null)
				{
					if (pushMessage.isDownload())
					{
						ServiceInterface.reportMessageStatus(pushMessage.messageId, 1015, context);

						PushDownloadMessage pushDownloadMessage = (PushDownloadMessage) pushMessage;
						Intent newIntent = new Intent();
						// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not
						// an activity.
						newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						newIntent.setAction(strings[37]);
						Uri fileUri = Uri.fromFile(new File(pushDownloadMessage.filePath));
						newIntent.setDataAndType(fileUri, strings[1]);
						context.startActivity(newIntent);
					}
				}
			}
			else if (action.startsWith(strings[0]))
			{
				// A value of 0, also the default when the extra is absent, subjects the message to
				// the stopped-push and can-notify checks; any other value skips both.
				int hasAppRecepitor = intent.getIntExtra(strings[45], 0);

				Logger.info();

				if (hasAppRecepitor == 0)
				{
					if (ServiceInterface.isPushStopped(context))
					{
						Logger.warn();
						return;
					}

					if (!DownloadUtil.canNotify(context))
					{
						Logger.warn();
						return;
					}
				}

				// Without a message id nothing is built and the broadcast goes on to other
				// receivers.
				String msgId = intent.getStringExtra(strings[4]);

				if (StringUtil.isEmpty(msgId))
				{
					return;
				}

				String appId = intent.getStringExtra(strings[7]);
				String title = intent.getStringExtra(strings[9]);
				String text = intent.getStringExtra(strings[36]);

				// A null entity is only logged and the broadcast is not aborted.
				PushEntity receiptData = PushGate.create(context, msgId, title, appId, text);

				if (receiptData == null)
				{
					Logger.error();
				}
				else
				{
					// A deferred entity is marked retried before being dispatched again.
					if (receiptData.deferred)
					{
						receiptData.retried = true;
						PushGate.dispatch(context, receiptData);
					}

					// Stops lower-priority receivers of this ordered broadcast whenever an entity
					// was built, deferred or not.
					abortBroadcast();
				}
			}
			else if (action.startsWith(strings[20]))
			{
				// The strings[10] flag splits this branch into showing a toast and relaying to the
				// app.
				if (intent.getBooleanExtra(strings[10], false))
				{
					String msg = intent.getStringExtra(strings[38]);

					// -1, also the default when absent, shows msg plainly with an optional title;
					// 1 and 2 swap in other fragments below, and any other value keeps the
					// defaults.
					int toastType = intent.getIntExtra(strings[33], -1);
	            	
	            	if (toastType == -1)
	            	{
	            		String title = intent.getStringExtra(strings[16]);
	            		
	            		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
	                
	                    View view = toast.getView();
	                    // Title and text size are applied only when the view is a LinearLayout
	                    // whose first child is a TextView; otherwise the toast shows msg
	                    // unchanged.
	                    if (view instanceof LinearLayout)
	                    {
	                        LinearLayout linearLayout = (LinearLayout) view;
	                        View child = linearLayout.getChildAt(0);
	                        if (child instanceof TextView)
	                        {
	                        	TextView textView = (TextView) child;
	                        	
	                        	if (!StringUtil.isEmpty(title))
	                        	{
	                        		textView.setText(title);
	                        	}
	                        	
	                        	textView.setTextSize(13);
	                        }
	                    }
	            		
	            		toast.show();
	                    return;
	            	}
					
					// The styled toast needs a non-empty msg, since its spans are measured from
					// it.
					if (StringUtil.isEmpty(msg))
					{
						return;
					}
					else
					{
						String msg1 = strings[14];
						String msg2 = strings[44];
						String msg3 = strings[42];
						String msg4 = strings[43];

						if (toastType == 1)
						{
							msg2 = strings[35];
							msg3 = strings[42];
							msg4 = strings[3];
						}
						else if (toastType == 2)
						{
							msg2 = strings[26];
							msg3 = strings[42];
							msg4 = strings[25];
						}

						// The text is msg1, msg, msg2, msg3, msg4 and strings[15], joined in that
						// order.
						StringBuilder builder = new StringBuilder();
						builder.append(msg1);
						builder.append(msg);
						builder.append(msg2);
						builder.append(msg3);
						builder.append(msg4);
						builder.append(strings[15]);

						String toastText = builder.toString();

						SpannableStringBuilder ssb = new SpannableStringBuilder(toastText);
						int iStart = 0;
						int iEnd = msg1.length();
						int iLength = msg.length();

						// All three spans use the same colour value: msg exactly, msg2 without its
						// first two characters, and msg4. With msg1 of 3 chars, msg of 5, msg2 of
						// 6 and msg3 of 1, the spans are 3–8, 10–14 and 15 up to 15 plus msg4's
						// length.
						ssb.setSpan(new ForegroundColorSpan(-13527041), iEnd, iEnd + iLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						iStart = iEnd + iLength + 2;
						iEnd = iStart + msg2.length() - 2;
						ssb.setSpan(new ForegroundColorSpan(-13527041), iStart, iEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						iStart = iEnd + msg3.length();
						iEnd = iStart + msg4.length();
						ssb.setSpan(new ForegroundColorSpan(-13527041), iStart, iEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						// 构造 Toast 展示
						Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
						// The toast is built with plain msg and its TextView text replaced by the
						// spanned string; if the view has another shape, plain msg is shown.
						View v = toast.getView();
						if (v instanceof LinearLayout)
						{
							LinearLayout linearLayout = (LinearLayout) v;
							View child = linearLayout.getChildAt(0);
							if (child instanceof TextView)
							{
								TextView textView = (TextView) child;
								
								textView.setTextSize(13);
								
								textView.setText(ssb);
							}
						}

						toast.show();
						return;
					}
				}
				else
				{
					// With a non-empty id under strings[21], status 1000 is reported unless
					// strings[24] is exactly the empty string; a missing value, which is null,
					// still reports.
					String appId = intent.getStringExtra(strings[21]);
					if (!StringUtil.isEmpty(appId))
					{
						String pkg = intent.getStringExtra(strings[24]);
						Logger.info();
						if (!"".equals(pkg))
						{
							ServiceInterface.reportMessageStatus(appId, 1000, context);
						}
					}
					
					// All extras are copied into a new broadcast with action strings[19],
					// categorised by the package from strings[34] or this app's own package, and
					// only receivers holding the permission packageName plus strings[13] get it.
					if (DownloadUtil.hasReceiver(context, strings[19], true))
					{
						Intent newIntent = new Intent(strings[19]);
						newIntent.putExtras(intent.getExtras());
                        String packageName = intent.getStringExtra(strings[34]);
                        if (StringUtil.isEmpty(packageName))
                        {
                            packageName = context.getPackageName();
                        }
                        newIntent.addCategory(packageName);
	                	Logger.warn();
		            	context.sendBroadcast(newIntent, packageName + strings[13]);
	                 	return;
	                }
					else
	                {
	                 	// With no such receiver the miss is logged and reported through
	                 	// DownloadUtil.
	                 	Logger.debug(strings[39], strings[23]);
	                	DownloadUtil.reportMissingReceiver(context);
	                }
				}
			}
			else if (action.equalsIgnoreCase(strings[40]))
			{
				// A broadcast without the NetworkInfo extra is ignored.
				NetworkInfo networkInfo = intent.getParcelableExtra(strings[17]);
				if (networkInfo == null)
	    		{
	    			return;
	    		}

	            Logger.info();

	            // A true strings[29] flag is treated as a disconnect before the state is examined.
	            if (intent.getBooleanExtra(strings[29], false))
	            {
	                Logger.debug();
	                
	                DownloadTask.networkConnected = false;
	                ServiceInterface.onNetworkDisconnected(context);
	                return;
	            }

	            NetworkInfo.State networkState = networkInfo.getState();
	            // 当前网络可用
	            if (NetworkInfo.State.CONNECTED == networkState)
	            {
	            	// On connect the service is told first, downloads may run again, queued
	            	// download tasks are requeued, and the push service restarts with a delay
	            	// argument of 3000 if it was waiting for network.
	            	ServiceInterface.onNetworkConnected(context);
	            	
	                Logger.debug();
	                DownloadTask.networkConnected = true;
	                
	                if (DownloadService.hasPendingTasks())
		            {
		            	DownloadService.requeuePendingTasks(context);
		            }

	                if (PushService.waitingForNetwork)
	                {
	                    ServiceInterface.restartPushService(context, 3000);
	                }

	                // 尝试重新请求
	                PushMessage pushMessage = pendingMessage;
	                // The static field is copied to a local first, so the null check and the retry
	                // see the same message.
	                if (pushMessage != null)
	                {
	                    ApiHelper.retryMessage(context, pushMessage);
	                }
	                return;
	            }
	            else if (NetworkInfo.State.DISCONNECTED != networkState)
	            {
	                Logger.debug();
	                return;
	            }
	            else
	            {
	                Logger.debug();
	                // Handled the same way as the strings[29] flag above.
	                DownloadTask.networkConnected = false;
	                ServiceInterface.onNetworkDisconnected(context);
	                return;
	            }
			}
			else
			{
				return;
			}
		}
	}

	// 解码字符串表
	static
	{
		// Entries 0 through 45 are written in index order, one per pass of the outer loop, and the
		// array is assigned to strings only after the last pass.
		String[] table = new String[47];
		
		String str = "";
		int i = -1;
		int j = 0;
		
		while (true)
		{
			char[] chars = str.toCharArray();
			int m = chars.length;
			int k = 0;
			
			boolean b = m <= 1;
			
			while (true)
			{
				if (b)
				{
					int n = k;
					
					while (true)
					{
						char c = chars[k];
						int mask;

						// Each character is XORed with one of five masks chosen by its position
						// modulo 5, so the mask pattern repeats every fifth character.
						switch (n % 5)
						{
						case 0:
							mask = 112;
							break;
						case 1:
							mask = 34;
							break;
						case 2:
							mask = 119;
							break;
						case 3:
							mask = 77;
							break;
						default:
							mask = 120;
						}

						chars[k] = (char) (c ^ mask);
						n++;
						if (m != 0)
						{
							break;
						}
						k = m;
					}
					k = n;
					b = false;
					continue;
				}
				
				if (m <= k)
					break;
				b = true;
			}
			// Interning makes equal table entries share one instance.
			String str1 = new String(chars).intern();
			// i names the slot being filled: each case stores at j, resets str and advances i and
			// j by one, and case 45 leaves the loop.
			switch (i)
			{
			default:
				table[j] = str1;
				str = "";
				i = 0;
				j = 1;
				continue;
			case 0:
				table[j] = str1;
				str = "";
				i = 1;
				j = 2;
				continue;
			case 1:
				table[j] = str1;
				str = "";
				i = 2;
				j = 3;
				continue;
			case 2:
				table[j] = str1;
				str = "";
				i = 3;
				j = 4;
				continue;
			case 3:
				table[j] = str1;
				str = "";
				i = 4;
				j = 5;
				continue;
			case 4:
				table[j] = str1;
				str = "";
				i = 5;
				j = 6;
				continue;
			case 5:
				table[j] = str1;
				str = "";
				i = 6;
				j = 7;
				continue;
			case 6:
				table[j] = str1;
				str = "";
				i = 7;
				j = 8;
				continue;
			case 7:
				table[j] = str1;
				str = "";
				i = 8;
				j = 9;
				continue;
			case 8:
				table[j] = str1;
				str = "";
				i = 9;
				j = 10;
				continue;
			case 9:
				table[j] = str1;
				str = "";
				i = 10;
				j = 11;
				continue;
			case 10:
				table[j] = str1;
				str = "";
				i = 11;
				j = 12;
				continue;
			case 11:
				table[j] = str1;
				str = "";
				i = 12;
				j = 13;
				continue;
			case 12:
				table[j] = str1;
				str = "";
				i = 13;
				j = 14;
				continue;
			case 13:
				table[j] = str1;
				str = "";
				i = 14;
				j = 15;
				continue;
			case 14:
				table[j] = str1;
				str = "";
				i = 15;
				j = 16;
				continue;
			case 15:
				table[j] = str1;
				str = "";
				i = 16;
				j = 17;
				continue;
			case 16:
				table[j] = str1;
				str = "";
				i = 17;
				j = 18;
				continue;
			case 17:
				table[j] = str1;
				str = "";
				i = 18;
				j = 19;
				continue;
			case 18:
				table[j] = str1;
				str = "";
				i = 19;
				j = 20;
				continue;
			case 19:
				table[j] = str1;
				str = "";
				i = 20;
				j = 21;
				continue;
			case 20:
				table[j] = str1;
				str = "";
				i = 21;
				j = 22;
				continue;
			case 21:
				table[j] = str1;
				str = "";
				i = 22;
				j = 23;
				continue;
			case 22:
				table[j] = str1;
				str = "";
				i = 23;
				j = 24;
				continue;
			case 23:
				table[j] = str1;
				str = "";
				i = 24;
				j = 25;
				continue;
			case 24:
				table[j] = str1;
				str = "";
				i = 25;
				j = 26;
				continue;
			case 25:
				table[j] = str1;
				str = "";
				i = 26;
				j = 27;
				continue;
			case 26:
				table[j] = str1;
				str = "";
				i = 27;
				j = 28;
				continue;
			case 27:
				table[j] = str1;
				str = "";
				i = 28;
				j = 29;
				continue;
			case 28:
				table[j] = str1;
				str = "";
				i = 29;
				j = 30;
				continue;
			case 29:
				table[j] = str1;
				str = "";
				i = 30;
				j = 31;
				continue;
			case 30:
				table[j] = str1;
				str = "";
				i = 31;
				j = 32;
				continue;
			case 31:
				table[j] = str1;
				str = "";
				i = 32;
				j = 33;
				continue;
			case 32:
				table[j] = str1;
				str = "";
				i = 33;
				j = 34;
				continue;
			case 33:
				table[j] = str1;
				str = "";
				i = 34;
				j = 35;
				continue;
			case 34:
				table[j] = str1;
				str = "";
				i = 35;
				j = 36;
				continue;
			case 35:
				table[j] = str1;
				str = "";
				i = 36;
				j = 37;
				continue;
			case 36:
				table[j] = str1;
				str = "";
				i = 37;
				j = 38;
				continue;
			case 37:
				table[j] = str1;
				str = "";
				i = 38;
				j = 39;
				continue;
			case 38:
				table[j] = str1;
				str = "";
				i = 39;
				j = 40;
				continue;
			case 39:
				table[j] = str1;
				str = "";
				i = 40;
				j = 41;
				continue;
			case 40:
				table[j] = str1;
				str = "";
				i = 41;
				j = 42;
				continue;
			case 41:
				table[j] = str1;
				str = "";
				i = 42;
				j = 43;
				continue;
			case 42:
				table[j] = str1;
				str = "";
				i = 43;
				j = 44;
				continue;
			case 43:
				table[j] = str1;
				str = "";
				i = 44;
				j = 45;
				continue;
			case 44:
				table[j] = str1;
				str = "";
				i = 45;
				j = 46;
				continue;
			case 45:
				table[j] = str1;
				// After the last slot the table is published and pendingMessage starts as null.
				strings = table;
				pendingMessage = null;
			}
			break;
		}
	}
}
