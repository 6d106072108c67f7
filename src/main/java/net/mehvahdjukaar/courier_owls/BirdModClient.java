package net.mehvahdjukaar.courier_owls;

import net.mehvahdjukaar.courier_owls.configs.ClientConfigs;
import net.mehvahdjukaar.courier_owls.owls.client.block_models.NestModelLoader;
import net.mehvahdjukaar.moonlight.api.platform.ClientHelper;

/**
 * The mod's client entry: the client config and the nest block models' loader.
 */
public class BirdModClient {

    public static void init() {
        ClientConfigs.init();
        ClientHelper.registerModelLoader(BirdMod.res("nest"), new NestModelLoader());
    }
}
