package android.support.v4.media;

import com.ralbetec.babybus.core.service.audio.provider.IAudioProvider;

import java.util.ArrayList;
import java.util.List;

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
        providers.remove(provider);
        providers.add(0, provider);
    }

    public synchronized void release() {
        providers.clear();
    }
}
