/*
 * Holds one process-wide, ordered list of providers, each exposing play-queue metadata keyed by a
 * play-queue string. notify moves a provider to the front, getPlayQueue scans from the front and
 * returns the first non-null queue, and release empties the list; all three lock on the single
 * instance.
 */
package android.support.v4.media;

import com.ralbetec.babybus.core.service.audio.provider.IAudioProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 播放服务的音频来源：各页面的提供者把自己的队列元数据通知到这里
 */
public class AudioProvider {

    private static final AudioProvider INSTANCE = new AudioProvider();

    private final List<IAudioProvider> providers = new ArrayList<>();

    public static AudioProvider getInstance() {
        return INSTANCE;
    }

    /**
     * 提供者的数据有变化（后通知的排在前面）
     */
    public synchronized void notify(IAudioProvider provider) {
        // Removing first keeps each provider in the list once. After notifying A and then B, the
        // order is B, A, so B's queues win a lookup both can answer.
        providers.remove(provider);
        providers.add(0, provider);
    }

    /**
     * 按播放队列串找队列（先通知的提供者优先），没有则 null
     */
    public synchronized List<MediaMetadataCompat> getPlayQueue(String belongPlayQueue) {
        for (IAudioProvider provider : providers) {
            Map<String, List<MediaMetadataCompat>> queues = provider.getPlayQueueMetadata();
            if (queues != null && queues.get(belongPlayQueue) != null) {
                return queues.get(belongPlayQueue);
            }
        }
        return null;
    }

    public synchronized void release() {
        providers.clear();
    }
}
