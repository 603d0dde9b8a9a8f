/*
 * Coroutine body that passes each LevelConfig it is invoked with to the view model's applyConfig.
 * invoke makes a fresh instance through create, which stores the value in argument, then runs
 * invokeSuspend on that instance.
 */
package game2;

import config.LevelConfig;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class ConfigCollector extends ca.i_2 implements Function2<Object, Object, Object> {

    public Object argument;

    public final GameViewModel viewModel;

    public ConfigCollector(GameViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ConfigCollector configCollector = new ConfigCollector(this.viewModel, continuation);
        configCollector.argument = obj;
        return configCollector;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ConfigCollector) create((LevelConfig) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        V3.d_2.Q(obj);
        // argument is set only by create, so an instance built directly by the constructor would
        // pass null here.
        this.viewModel.applyConfig((LevelConfig) this.argument);
        return Unit.INSTANCE;
    }
}
